/*
 * Shows the totals block above the goods sale list. Row 1 holds income, row 2 refunds and row 4
 * the total, each as a count and an amount; row 3 is hidden. setParams stores the filter and
 * blanks the figures to --. getData sends the totals request with whatever filter is stored, and
 * the reply handler fills the rows. setParams must therefore run before getData for a new range to
 * be used.
 */
package com.gym.report.sale.goods;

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
import java.util.List;

public class GoodsSaleReportFormLayoutView extends BaseRelativeLayout {

	private ReportDetailFormat1View detailFormat1View = null;
	private long startTime = 0;
	private long endTime = 0;
	private int sell_id = 0;
	private int pay_type = -1;
	
	public GoodsSaleReportFormLayoutView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		detailFormat1View.setTitleText("交易类型", "交易笔数", "实际收入");
		detailFormat1View.setFirstColumnValueTitleText("收入", "退款", "", "合计");
		detailFormat1View.setRow3Visibility(View.GONE);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The block has a fixed height of 178 dp, converted to pixels for the device.
		params.height = DeviceInfo.dip2px(context, 178);
		detailFormat1View.setLayoutParams(params);
		addView(detailFormat1View);
		
		initValueViews();
	}
	
	/**
	 * -- is the no-value placeholder, shown before data arrives, after a filter change and when a
	 * reply has nothing for a row.
	 */
	private void initValueViews() {
		detailFormat1View.setRow1ValueText("--", "--");
		detailFormat1View.setRow2ValueText("--", "--");
		detailFormat1View.setRow3ValueText("--", "--");
		detailFormat1View.setRow4ValueText("--", "--");
	}
	
	public void setParams(long startTime, long endTime, int sell_id, int pay_type) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.sell_id = sell_id;
		this.pay_type = pay_type;
		initValueViews();
	}
	
	public void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("sell_id", sell_id);
		params.put("pay_type", pay_type);
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[]{UrlPath.GET_GOODS_SALES_ORDER_TYPE_TOTAL});
	}

	/**
	 * Created with the constructing thread's looper; only messages with what 0, the code getData
	 * sends, are parsed.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (0 != msg.what)
				return;
			String result = String.valueOf(msg.obj);
			ILog.e("--getGoodsSalesOrderTypeTotalResult--: " + result);
			parseGetGoodsSalesOrderTypeTotalResult(result);
		}
	};
	
	private void parseGetGoodsSalesOrderTypeTotalResult(String result) {
		// All rows are blanked first, so a failed or empty reply does not leave figures from the
		// previous range.
		initValueViews();
		JSONObject json = JSON.parseObject(result);
		int r = 0;
		if (null != json && json.containsKey("result"))
			r = json.getInteger("result");
		if (1 != r)
			return;
		JSONArray orderTypeTotal = json.getJSONArray("orderTypeTotal");
		if (null == orderTypeTotal)
			return;
		List<GoodsForm> list = JSON.parseArray(orderTypeTotal.toString(), GoodsForm.class);
		int size = list.size();
		if (size < 1) {
			return;
		}
		int count = 0;
		float amount = 0.0f;
		for (int n = 0; n < size; n++) {
			GoodsForm form = list.get(n);
			int order_type = form.getOrder_type();
			int _count = form.getCount();
			float _amount = form.getAmount();
			
			//交易笔数
			count += _count;//合计为总交易笔数
			//实际收入
			if (1 == order_type || 2 == order_type)
				amount += _amount;
			
			String countText = "";
			if (_count == 0) countText = "--";
			else countText = String.valueOf(_count) + "笔";
			
			String amountTest = "";
			// Each row shows the absolute amount while the total keeps the sign: if income comes
			// as 300 and refunds as -50, row 2 shows ¥50 and row 4 shows ¥250.
			if (0 == _amount) amountTest = "--";
			else amountTest = "¥" + CommonUtil.formatMoneyAndTrimLastZero(Math.abs(_amount));
			
			// Types other than 1 and 2 add to row 4's count but fill no row; if a type appears
			// twice, its later entry overwrites the row.
			if (1 == order_type) {//收入
				detailFormat1View.setRow1ValueText(countText, amountTest);
			} else if (2 == order_type) {//退款
				detailFormat1View.setRow2ValueText(countText, amountTest);
			}
		}
		
		String countText = "";
		// A zero total shows --, so 0 orders or a net amount of 0 look the same as no data.
		if (count == 0) countText = "--";
		else countText = String.valueOf(count) + "笔";
		
		String amountTest = "";
		if (0 == amount) amountTest = "--";
		else amountTest = "¥" + CommonUtil.formatMoneyAndTrimLastZero(amount);
		
		detailFormat1View.setRow4ValueText(countText, amountTest);
	}

}
