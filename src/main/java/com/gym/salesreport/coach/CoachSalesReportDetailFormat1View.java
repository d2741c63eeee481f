/*
 * Shows a summary of private lesson sales by transaction type by embedding a
 * ReportDetailFormat1View with headers for type, count and income. setParams stores the filter and
 * resets every value cell to "--". getData then sends those filters through NetHelper2, with the
 * handler field as the reply target. The handler parses the JSON reply, writes order types 1, 2
 * and 3 into rows 1 to 3 and writes the sums into row 4. Calling getData before setParams sends
 * the zero defaults.
 */
package com.gym.salesreport.coach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gym.base.BaseRelativeLayout;
import com.gym.salesreport.ReportDetailFormat1View;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 私教课销售报表详情汇总
 *
 */
public class CoachSalesReportDetailFormat1View extends BaseRelativeLayout {

	/**数据显示区*/
	private ReportDetailFormat1View detailFormat1View = null;

	/**开始时间戳*/
	private long startTime = 0;
	/**结束时间戳*/
	private long endTime = 0;
	/**
	 * Filter values that getData sends unchanged as request parameters; each stays 0 until
	 * setParams is called.
	 */
	private int coach_id = 0;
	private int pl_id = 0;
	private int order_type = 0;
	private int payment = 0;

	public CoachSalesReportDetailFormat1View(Context context) {
		super(context);
		init();
	}

	public CoachSalesReportDetailFormat1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@Override
	protected void initViews() {
		// Built in code rather than inflated, with a 10dp top spacer and only three header titles,
		// so the hidden fourth header stays blank.
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		detailFormat1View.setTitleText("交易类型", "交易数目", "实际收入");
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A fixed height of 218dp overrides the WRAP_CONTENT passed to the constructor just above.
		lp.height = DeviceInfo.dip2px(context, 218.0F);
		detailFormat1View.setLayoutParams(lp);
		addView(detailFormat1View);
		initValueViews();
	}

	private void initValueViews() {
		// Passing two values fills columns 1 and 2 with "--" and blanks column 3.
		detailFormat1View.setRow1ValueText("--", "--");
		detailFormat1View.setRow2ValueText("--", "--");
		detailFormat1View.setRow3ValueText("--", "--");
		detailFormat1View.setRow4ValueText("--", "--");
	}

	public void setParams(long startTime, long endTime, int coach_id, int pl_id, int order_type, int payment) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.coach_id = coach_id;
		this.pl_id = pl_id;
		this.order_type = order_type;
		this.payment = payment;
		// Clears old figures as soon as the filter changes, before any new request is sent.
		this.initValueViews();
	}

	public void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("coach_id", coach_id);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("pl_id", pl_id);
		params.put("order_type", order_type);
		params.put("payment", payment);
		// handleMessage only processes messages whose what is 0, the value passed here.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[]{UrlPath.GET_PRIVATE_LESSON_SALES_REPORT_ORDER_TYPE_TOTAL});
	}

	/**
	 * Bound to the looper of the thread that creates this view, so parsing and cell updates run on
	 * that thread.
	 */
	Handler handler = new Handler(Looper.myLooper()) {		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String response = String.valueOf(msg.obj);
				ILog.e("--私教课销售报表-Form--: " + response);
				parsePrivateLessonSalesReportOrderTypeTotalResult(response);
			}
		}
	};

	private void parsePrivateLessonSalesReportOrderTypeTotalResult(String jsonString) {
		// Resets first, so a type that is absent from the reply shows "--" instead of an earlier
		// value.
		this.initValueViews();
		JSONObject jsonObject = JSON.parseObject(jsonString);
		// Stays 0 when the body does not parse to an object or lacks "result", so only a result of
		// 1 fills the table.
		int requestResult = 0;
		if (jsonObject != null) {
			if(jsonObject.containsKey("result")) {
				requestResult = jsonObject.getInteger("result");
			}
		}

		if (1 == requestResult) {
			JSONArray jsonArray = jsonObject.getJSONArray("orderTypeTotal");
			// A missing array is treated as empty, which still writes row 4 as 0节 with a zero
			// total.
			List<CoachSaleReportOrderTypeTotal> coachSaleReportTotalList = jsonArray == null ? new ArrayList<CoachSaleReportOrderTypeTotal>() : JSON.parseArray(jsonArray.toString(), CoachSaleReportOrderTypeTotal.class);
			float totalPayAmount = 0.0f;
			int totalLessonCount = 0;
			for (CoachSaleReportOrderTypeTotal item : coachSaleReportTotalList) {
				int order_type = item.getOrder_type();
				int count = item.getOrder_count();
				float pay_amount = item.getPay_amount();

				String lengthText = count + "节";
                // The row shows the absolute amount, while the signed amount is what enters the
                // total.
                String payText =  "¥" + CommonUtil.formatMoneyAndTrimLastZero(Math.abs(pay_amount));
				// Counts from every item are summed, but amounts only for types 1 to 3. A repeated
				// type overwrites its row text while adding to the totals again.
				totalLessonCount += count;
				if (1 == order_type) {
					totalPayAmount = MathUtil.addF(totalPayAmount, pay_amount, 2);
					detailFormat1View.setRow1ValueText(lengthText, payText);
				} else if (2 == order_type) {
					totalPayAmount = MathUtil.addF(totalPayAmount, pay_amount, 2);
					detailFormat1View.setRow2ValueText(lengthText, payText);
				} else if (3 == order_type) {
					totalPayAmount = MathUtil.addF(totalPayAmount, pay_amount, 2);
					detailFormat1View.setRow3ValueText(lengthText, payText);
				}
			}
			// For example, type 1 with 3 lessons and 300.5 plus type 3 with 2 lessons and 200 give
			// 5节 and a total of 500.5 before formatting, with row 2 left at "--".
			detailFormat1View.setRow4ValueText(totalLessonCount + "节", "¥" + CommonUtil.formatMoneyAndTrimLastZero(totalPayAmount));
		}
	}
}
