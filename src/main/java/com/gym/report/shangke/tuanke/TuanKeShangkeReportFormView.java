/*
 * Shows the totals header of the group-lesson class report: lessons held, bookings and sign-ins
 * for one coach, lesson and time range. setParams stores those filters and resets the cells to
 * "--". getData posts the filters to the totals endpoint. The handler parses the reply on its
 * looper's thread and writes the first totals element into both the class row and the total row.
 */
package com.gym.report.shangke.tuanke;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.base.BaseRelativeLayout;
import com.gym.salesreport.ReportDetailFormat1View;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class TuanKeShangkeReportFormView extends BaseRelativeLayout {
	private ReportDetailFormat1View detailFormat1View = null;

	/**
	 * Filters start at 0, and getData sends them unchanged, so a request made before setParams
	 * carries zeros.
	 */
	private int coach_id = 0;
	private long startTime = 0,endTime = 0;
	private int gl_id = 0;
	
	
	public TuanKeShangkeReportFormView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		// Leaves a title row plus two visible value rows: row 1 labeled "上课" (class) and row 4
		// labeled "合计" (total). Rows 2 and 3 are hidden.
		detailFormat1View.setTitleText("课程类型", "节数", "预约", "签到");
		detailFormat1View.setColumn2Visibility(View.VISIBLE);
		detailFormat1View.setColumn3Visibility(View.VISIBLE);
		detailFormat1View.setRow2Visibility(View.GONE);
		detailFormat1View.setRow3Visibility(View.GONE);
		detailFormat1View.setFirstColumnValueTitleText("上课", "", "", "合计");
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then fixed at 132dp converted
		// to pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
		layoutParams.height = DeviceInfo.dip2px(context, 132);
		detailFormat1View.setLayoutParams(layoutParams);
		addView(detailFormat1View);
		initValueViews();
	}
	
	/**
	 * Puts the "--" placeholder in all three columns of both visible rows.
	 */
	private void initValueViews(){
		detailFormat1View.setRow1ValueText("--", "--", "--");
		detailFormat1View.setRow4ValueText("--", "--", "--");
	}
	public void setParams(int coach_id,long startTime,long endTime,int gl_id) {
		this.coach_id = coach_id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.gl_id = gl_id;
		initValueViews();
	}

	/**
	 * Sends the stored filters; the reply arrives in handler below with what 0.
	 */
	public void getData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("coach_id", coach_id);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("gl_id", gl_id);
		NetHelper2.getInstance().sendRequest(context,map,handler,0,new String[] {UrlPath.GET_GROUP_LESSON_COACH_CLASS_TOTAL });
	}
	Handler handler = new Handler(Looper.myLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Only what 0 carries a reply; other messages are ignored.
			if (msg.what == 0)
			{
				String result = String.valueOf(msg.obj);
				ILog.e("--团课上课Form--:  " + result);
				parseTuanKeXiaoShouOrderTypeList(result);
			}
		};
	};
	private void parseTuanKeXiaoShouOrderTypeList(String result) {
		final String NO_DATE_TEXT = "--";
		// Resets first, so a failed or empty reply shows "--" rather than the previous totals.
		initValueViews();
		JSONObject jsonObject = JSON.parseObject(result);
		int resultCode = 0;
		if(null != jsonObject && jsonObject.containsKey("result")){
			resultCode = jsonObject.getIntValue("result");
		}
		if(1 == resultCode){
			String typeJsonArrayString = jsonObject.getJSONArray("glCoachClassTotal").toString();
			List<TuanKeShangKeOrderTypeList> tempList = JSON.parseArray(typeJsonArrayString,TuanKeShangKeOrderTypeList.class);
			// An empty array leaves the placeholders in place; otherwise only element 0 is read.
			if(tempList.isEmpty()){
				return;
			}
			TuanKeShangKeOrderTypeList orderType = tempList.get(0);
			int lesson_count = orderType.getLesson_count();
			int apply_count = orderType.getApply_count();
			int sign_count = orderType.getSign_count();
			
			// Zero shows as "--"; other counts get a unit, so 12 lessons read "12节" and 5 sign-ins
			// read "5人".
			String lesson_countS = (0 == lesson_count) ? NO_DATE_TEXT : String.valueOf(lesson_count) + "节";
			String apply_countS = (0 == apply_count) ? NO_DATE_TEXT : String.valueOf(apply_count) + "人";
			String sign_countS = (0 == sign_count) ? NO_DATE_TEXT : String.valueOf(sign_count) + "人";
			detailFormat1View.setRow1ValueText(lesson_countS, apply_countS, sign_countS);
			// The total row repeats row 1 because only one lesson category is shown.
			detailFormat1View.setRow4ValueText(lesson_countS, apply_countS, sign_countS);
		}
	}

}
