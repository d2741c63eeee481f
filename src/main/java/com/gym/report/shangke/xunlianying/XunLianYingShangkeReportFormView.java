/*
 * Summary header for the training-camp class report: one ReportDetailFormat1View that shows class,
 * booking and sign-in totals in row 1 and again in the total row, with rows 2 and 3 hidden.
 * setParams stores the filter and resets the cells to "--". getData posts the filter, and the
 * handler parses the reply into the cells. A failed parse, a result other than 1 or an empty array
 * leaves the "--" placeholders in place.
 */
package com.gym.report.shangke.xunlianying;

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
import com.gym.salesreport.ReportDetailFormat1View;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class XunLianYingShangkeReportFormView extends BaseRelativeLayout {

	private ReportDetailFormat1View detailFormat1View = null;
	
	private int coach_id = 0;
	
	private long startTime = 0l;
	private long endTime = 0l;
	
	private int tc_id = 0;
	
	public XunLianYingShangkeReportFormView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		// The first title heads the row-title column; the other three head the three value
		// columns.
		detailFormat1View.setTitleText("课程类型", "节数", "预约", "签到");
		detailFormat1View.setColumn2Visibility(View.VISIBLE);
		detailFormat1View.setColumn3Visibility(View.VISIBLE);
		detailFormat1View.setRow2Visibility(View.GONE);
		detailFormat1View.setRow3Visibility(View.GONE);
		// Row 1 is titled "上课" and row 4 "合计"; the hidden rows 2 and 3 get empty titles.
		detailFormat1View.setFirstColumnValueTitleText("上课", "", "", "合计");
		
		int row1ValuesColor = getResources().getColor(R.color.c27);
		detailFormat1View.setRow1ValueTextColor(row1ValuesColor, row1ValuesColor, row1ValuesColor);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height = DeviceInfo.dip2px(context, 132);
		detailFormat1View.setLayoutParams(params);
		
		addView(detailFormat1View);
		
		initValueViews();
	}
	
	private void initValueViews() {
		detailFormat1View.setRow1ValueText("--", "--", "--");
		
		detailFormat1View.setRow4ValueText("--", "--", "--");
	}
	
	public void setParams(int coach_id, 
			long startTime, 
			long endTime, 
			int tc_id) {
		this.coach_id = coach_id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.tc_id = tc_id;
		
		initValueViews();
	}
	
	public void getData() {
		
		HashMap<String, Object> args = new HashMap<String, Object>();
		
		args.put("coach_id", coach_id);
		args.put("start_time", startTime);
		args.put("end_time", endTime);
		args.put("tc_id", tc_id);
		
		// The handler is passed directly, so every reply that arrives updates the cells.
		NetHelper2.getInstance().sendRequest(context, args, handler, 0, UrlPath.GET_XUNLIANYING_SHANGKE_TOTAL_LIST);
	}
	
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				String responseResult = String.valueOf(msg.obj);
				ILog.e("--训练营上课total--:  " + responseResult);
				
				parseTuanKeXiaoShouOrderTypeList(responseResult);
			}
		};
	};
	
	private void parseTuanKeXiaoShouOrderTypeList(String responseResult) {
		// Resets first, so a failed or empty reply never leaves figures from an earlier range on
		// screen.
		initValueViews();
		try {
			JSONObject jsonObject = JSON.parseObject(responseResult);
			
			int success = 0;
			if (null != jsonObject && jsonObject.containsKey("result") ) {
				success = jsonObject.getIntValue("result");
			}
			
			if (1 == success) {
				List<XunLianYingShangKeOrderTypeList> tmpList = JSON.parseArray(jsonObject.getJSONArray("tcCoachClassTotal").toString(),
						XunLianYingShangKeOrderTypeList.class);
				if (tmpList.isEmpty()) {
					return;
				}
				
				// Only the first element of the array is shown.
				XunLianYingShangKeOrderTypeList order = tmpList.get(0);
				int lesson_count = order.getLesson_count();
				int apply_count = order.getApply_count();
				int sign_count = order.getSign_count();
				
				// Placeholders appear only when all three counts are 0. Counts 4, 12, 9 show "4节",
				// "12人", "9人", and 0, 3, 0 shows "0节", "3人", "0人".
				boolean noData = (lesson_count + apply_count + sign_count) == 0;
				
				String classTimeTotal = noData ?"--" : (lesson_count+"节");
				String privateCardOrderTotal = noData ?"--" : (apply_count+"人");
				String privateCardSaleTotal = noData ?"--" : (sign_count+"人");
				
				detailFormat1View.setRow1ValueText(classTimeTotal, privateCardOrderTotal, privateCardSaleTotal);
				detailFormat1View.setRow4ValueText(classTimeTotal, privateCardOrderTotal, privateCardSaleTotal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
