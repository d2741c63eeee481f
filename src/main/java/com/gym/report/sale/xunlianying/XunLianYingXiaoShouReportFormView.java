/*
 * Shows the summary table above the XunLianYing sales list: purchase count and amount, refund
 * count and amount, and a totals row. setParams stores the filter and resets every value to "--".
 * getData then posts the filter to the totals endpoint, and handler parses the reply and fills the
 * rows. Until a reply with result 1 arrives, the placeholders stay visible. The owning layout view
 * calls setParams on each date change and getData with every list request.
 */
package com.gym.report.sale.xunlianying;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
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
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class XunLianYingXiaoShouReportFormView extends BaseRelativeLayout {

	private ReportDetailFormat1View detailFormat1View = null;
	private long startTime = 0;
	private long endTime = 0;
	private int coach_id = 0;
	private int tc_id = 0;
	private int payment = -1;
	/**
	 * Bound to the looper of the thread that builds the view, so replies are parsed there. The
	 * what value 0 matches the id passed in getData.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String resultStr = String.valueOf(msg.obj);
				ILog.e("--训练营销售Form--:  " + resultStr);
				parseTuanKeXiaoShouOrderTypeList(resultStr);
			}
		}
	};

	public XunLianYingXiaoShouReportFormView(Context context) {
		super(context);
		this.init();
	}

	@Override
	protected void initViews() {
		// Row 1 holds purchases, row 2 refunds and row 4 the total; row 3 is hidden and its label
		// left empty.
		this.detailFormat1View = new ReportDetailFormat1View(context);
		this.detailFormat1View.setTopSpaceTextViewHeight(10);
		this.detailFormat1View.setTitleText("交易类型", "交易笔数", "实际收入");
		this.detailFormat1View.setRow3Visibility(View.GONE);
		this.detailFormat1View.setFirstColumnValueTitleText("购买", "退款", "", "合计");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A fixed height of 172dp, converted to pixels for the screen density.
		params.height = DeviceInfo.dip2px(context, 172.0f);
		this.detailFormat1View.setLayoutParams(params);
		this.addView(this.detailFormat1View);
		this.initValueViews();
	}

	private void initValueViews() {
		this.detailFormat1View.setRow1ValueText("--", "--");
		this.detailFormat1View.setRow2ValueText("--", "--");
		this.detailFormat1View.setRow4ValueText("--", "--");
	}

	/**
	 * Resetting the values here stops totals from the previous range from showing while the new
	 * request is pending.
	 */
	public void setParams(long st, long et, int coachId, int tcId, int payment) {
		this.startTime = st;
		this.endTime = et;
		this.coach_id = coachId;
		this.tc_id = tcId;
		this.payment = payment;
		this.initValueViews();
	}

	public void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("coach_id", coach_id);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("tc_id", tc_id);
		params.put("payment", payment);
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[] { UrlPath.GET_XUNLIANYING_XIAOSHOU_TOTAL_LIST });
	}

	private void parseTuanKeXiaoShouOrderTypeList(String resultStr) {
		JSONObject jo = JSON.parseObject(resultStr);
		int result = 0;
		// A null parse or a missing result key leaves result at 0, and then no row is updated.
		if (jo != null && jo.containsKey("result")) {
			result = jo.getIntValue("result");
		}
		if (result == 1) {

			int buy_count = 0;
			float buy_pay_amount_total = 0;
			int refund_count = 0;
			float refund_pay_amount_total = 0;

			JSONArray totalarray = jo.getJSONArray("tcOrderTypeTotal");
			List<XunLianYingXiaoShouTotal> ordertypes = JSON.parseArray(totalarray.toString(), XunLianYingXiaoShouTotal.class);
			Iterator<XunLianYingXiaoShouTotal> it = ordertypes.iterator();
			while (it.hasNext()) {
				XunLianYingXiaoShouTotal total = it.next();
				// Entries are summed rather than assigned, so several entries of the same type add
				// up.
				int order_type = total.getOrder_type();
				int order_count = total.getOrder_count();
				float pay_amount = total.getPay_amount();
				// Only type 1 counts as a purchase; every other type is added to the refund
				// totals.
				if (1 == order_type) {//买
					buy_count = buy_count + order_count;
					buy_pay_amount_total = buy_pay_amount_total + pay_amount;
				} else {//退
					refund_count = refund_count + order_count;
					refund_pay_amount_total = refund_pay_amount_total + pay_amount;
				}
			}

			// Refunds are subtracted by magnitude whatever their sign, so purchases of 300 with
			// refunds of either -50 or 50 give 250.
			float real_amount_total = buy_pay_amount_total - Math.abs(refund_pay_amount_total);

			// Purchase and refund amounts are shown as absolute values, with ¥ before the amount
			// and 笔 after the count.
			this.detailFormat1View.setRow1ValueText(String.valueOf(buy_count) + "笔", "¥" + CommonUtil.trimLastZero(Math.abs(buy_pay_amount_total)));
			this.detailFormat1View.setRow2ValueText(String.valueOf(refund_count) + "笔", "¥" + CommonUtil.trimLastZero(Math.abs(refund_pay_amount_total)));
			// The total count is purchases plus refunds. The net amount can be negative and goes
			// through formatMoneyAndTrimLastZero.
			this.detailFormat1View.setRow4ValueText(String.valueOf(buy_count + refund_count) + "笔", "¥" + CommonUtil.formatMoneyAndTrimLastZero(real_amount_total));
		}
	}
}
