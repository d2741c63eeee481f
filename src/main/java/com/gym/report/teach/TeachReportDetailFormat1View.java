/*
 * Shows a summary table of one coach's course counts and prices for a time range and other
 * filters. initViews builds and styles the table and fills every value with "--". setParams stores
 * the filters and resets those placeholders, and getData then sends the request. The handler
 * passes the code-0 reply to the parser, which fills the rows for types 2 and 3 and a total row.
 */
package com.gym.report.teach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.courseReport.coach.CoachCourseReportTypeTotal;
import com.gym.member.OnNewItemClickListener;
import com.gym.salesreport.ReportDetailFormat1View;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 课程报表（按教练） 单个教练  课程格式1 View
 */
public class TeachReportDetailFormat1View extends BaseRelativeLayout{
	
	/*------------------ View组件 -------------------*/
	private ReportDetailFormat1View detailFormat1View = null;
	
	/*------------------ 变量 -------------------*/
	private long startTime = 0, endTime = 0;
	private int coach_id = 0, pl_id = 0;
	/**
	 * Put into the request unchanged, including when it is null.
	 */
	private String member_ids = null;
	
	
	public TeachReportDetailFormat1View(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		detailFormat1View.setColumn3Visibility(View.VISIBLE);
		detailFormat1View.setTitleText("课程类型", "预约节数", "上课节数", "课程价格");
		
		// Labels for rows 1 to 4; row 3 has an empty label and is hidden on the next line.
		detailFormat1View.setFirstColumnValueTitleText("上课", "代课", "", "合计");
		detailFormat1View.setRow3Visibility(View.GONE);
		detailFormat1View.setRow0Column3TextViewRightDrawable(R.drawable.price_info);
		// The listener only shows a toast saying the price counts only attended, non-gift lessons.
		detailFormat1View.setOnNewItemClickListener(new OnNewItemClickListener<Integer>() {
			@Override
			public void onItemClick(Integer data) {
				IToast.show(context, "课程价格仅统计已上课的非赠送课程，未包含赠送");
			}
		});
		// Count columns 1 and 2 share colour c27; price column 3 and the total row's price use
		// c38.
		int color = context.getResources().getColor(R.color.c27);
		detailFormat1View.setColumn1ValueTextColor(color);
		detailFormat1View.setColumn2ValueTextColor(color);
		detailFormat1View.setColumn3ValueTextColor(getResources().getColor(R.color.c38));
		detailFormat1View.setRow4column3TextColor(getResources().getColor(R.color.c38));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height = DeviceInfo.dip2px(context, 178);
		detailFormat1View.setLayoutParams(params);
		addView(detailFormat1View);
		
		initValueViews();
	}
	
	/**
	 * Called when the table is built, on each setParams and before each parse, so old numbers
	 * never remain; a reply whose result is not 1 leaves every cell as "--".
	 */
	private void initValueViews(){
		detailFormat1View.setRow1ValueText("--", "--", "--");
		detailFormat1View.setRow2ValueText("--", "--", "--");
		detailFormat1View.setRow3ValueText("--", "--", "--");
		detailFormat1View.setRow4ValueText("--", "--", "--");
	}
	
	
	/**
	 * Only stores the filters and clears the table; getData must be called afterwards to load
	 * values.
	 */
	public void setParams(long startTime,long endTime,int coach_id,int pl_id,String member_ids){
		this.startTime = startTime;
		this.endTime = endTime;
		this.coach_id = coach_id;
		this.pl_id = pl_id;
		this.member_ids = member_ids;
		initValueViews();
	}
	
	public void getData(){
		
		HashMap<String,Object> params = new HashMap<String, Object>();
		
		params.put("coach_id", coach_id);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("pl_id", pl_id);
		params.put("member_ids", member_ids);
		
		// Message code 0 is the one the handler parses.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0,
				UrlPath.GET_PRIVATE_LESSON_SALES_REPORT_TYPE_TOTAL);
	}
	
	private void parseGetPrivateLessonReportTypeTotalResult(String result){
		initValueViews();
		
		JSONObject json = JSON.parseObject(result);
			
		// Stays 0 when the body is not JSON or has no "result" key, so nothing is filled in.
		int resultStatus = 0;
		
		if(null != json){
			if(json.containsKey("result")){
				resultStatus = json.getInteger("result");
			}
		}
		
		if(1 == resultStatus){
			String json_typeTotal = json.getJSONArray("typeTotal").toString();
			List<CoachCourseReportTypeTotal> typeTotalList = JSON.parseArray(json_typeTotal, CoachCourseReportTypeTotal.class);
			
			int courseType = 0;
		
			int reserve_count_total = 0;
			int finish_count_total = 0;
			float amount_total = 0f;
			
			// The totals add up every type, including types without their own row; for example,
			// types 2, 3 and 4 with 5, 3 and 1 booked lessons give a total of 9, while the rows
			// show 5 and 3.
			for (CoachCourseReportTypeTotal coachCourseReportTypeTotal : typeTotalList) {
				
				courseType = coachCourseReportTypeTotal.getType();
				coachCourseReportTypeTotal.getLesson_count();
				int reserve_count = coachCourseReportTypeTotal.getReserve_count();
				int finish_count = coachCourseReportTypeTotal.getFinish_count();
				
				float amount = coachCourseReportTypeTotal.getAmount();
				amount_total += amount;
				
				String lesson_count_str = reserve_count+"节";
				String finish_count_str = finish_count+"节";
				// The amount gets a "¥ " prefix and is passed through CommonUtil.trimLastZero.
				String amount_str = "¥ "+CommonUtil.trimLastZero(amount);
				
				reserve_count_total += reserve_count;
				finish_count_total += finish_count;
				
				// Type 2 fills row 1 and type 3 fills row 2; any other type affects only the
				// totals.
				switch (courseType) {
				case 2:
					detailFormat1View.setRow1ValueText(lesson_count_str, finish_count_str, amount_str);
					break;
				case 3:
					detailFormat1View.setRow2ValueText(lesson_count_str, finish_count_str, amount_str);
					break;
				}
			}
			
			String amount_total_str = "¥ "+CommonUtil.trimLastZero(amount_total);
			// Row 4 is the total row; the price total is formatted the same way as each row.
			detailFormat1View.setRow4ValueText(reserve_count_total+"节", finish_count_total+"节", amount_total_str);
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String result = String.valueOf(msg.obj);
				ILog.e("--私教上课-Form--:  " + result);
				parseGetPrivateLessonReportTypeTotalResult(result);
			}
		}
	};
	
}
