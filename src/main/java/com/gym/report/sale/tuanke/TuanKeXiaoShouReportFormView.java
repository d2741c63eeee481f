/*
 * Shows the totals block above the group-lesson sales list: purchase count and amount, refund
 * count and amount, and a combined row, with the third row hidden. setParams stores the query and
 * resets the values to placeholders, and getData then posts that query. The reply arrives on the
 * handler with what 0, which parses it and fills the rows. A reply whose result is not 1 leaves
 * the rows as they were.
 */
package com.gym.report.sale.tuanke;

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
import com.gym.report.sale.xunlianying.XunLianYingXiaoShouTotal;
import com.gym.salesreport.ReportDetailFormat1View;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

/**团课销售报表 - 影布局**/
public class TuanKeXiaoShouReportFormView extends BaseRelativeLayout{
	
	private ReportDetailFormat1View detailFormat1View = null;
	
	//查询参数items
	private long startTime = 0;
	private long endTime = 0; 
	private int coach_id = 0;
	private int gl_id = 0;
	/**
	 * -1 is sent as the payment filter until setParams supplies another value.
	 */
	private int payment = -1;
	
	/**
	 * Built on the looper of the thread that constructs the view, so parsing and view updates run
	 * on that thread.
	 */
	Handler handler = new Handler(Looper.myLooper()){

		public void handleMessage(Message msg) {
			
			if(msg.what == 0){
				String json = String.valueOf(msg.obj);
				ILog.e("--团课销售Form--:  " + json);
				parseTuanKeXiaoShouOrderTypeList(json);
			}
			
		} 
		
	};
	
	public TuanKeXiaoShouReportFormView(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected void initViews() {
	
		detailFormat1View = new ReportDetailFormat1View(context);
		detailFormat1View.setTopSpaceTextViewHeight(10);
		detailFormat1View.setTitleText("交易类型", "交易笔数", "实际收入");
		detailFormat1View.setRow3Visibility(View.GONE);	//隐藏第三行
		detailFormat1View.setFirstColumnValueTitleText("购买", "退款", "", "合计");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fixes the height at 172 dp, converted to pixels for this screen.
		layoutParams.height = DeviceInfo.dip2px(context, 172);
		detailFormat1View.setLayoutParams(layoutParams);
		addView(detailFormat1View);
		
		initValueViews();
	}
	
	/**
	 * Puts "--" in both value cells of rows 1, 2 and 4; row 3 is hidden.
	 */
	private void initValueViews(){detailFormat1View.setRow1ValueText("--", "--");detailFormat1View.setRow2ValueText("--", "--");detailFormat1View.setRow4ValueText("--", "--");}

	public void setParams(long startTime, long endTime, int coach_id, int gl_id, int payment){
		this.startTime = startTime;
		this.endTime = endTime;
		this.coach_id = coach_id;
		this.gl_id = gl_id;
		this.payment = payment;
		// This only resets the display; no request is sent until getData is called.
		initValueViews();
	}
	
	/**获取数据**/
	public void getData(){
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("coach_id", coach_id);
		param.put("start_time", startTime);
		param.put("end_time", endTime);
		param.put("gl_id", gl_id);
		param.put("payment", payment);
		
		// Request code 0 matches the what value the handler checks.
		NetHelper2.getInstance().sendRequest(context, param, handler, 0, UrlPath.GET_GROUP_LESSON_SALES_REPORT_ORDER_TYPE_TOTAL);
		
	}
	
	/**解析团课销售报表 - 交易类型结果List**/
	private void parseTuanKeXiaoShouOrderTypeList(String json){
		JSONObject obj = JSON.parseObject(json);
		int result = 0;
		
		// A null parse or a missing result key leaves result at 0, so nothing is updated.
		if(obj != null && obj.containsKey("result"))
			result = obj.getIntValue("result");
		
		if(result == 1){
			int row1Amount = 0;
			int row2Amount = 0;
			float row1Total = 0;
			float row2Total = 0;

			// Each entry is read as XunLianYingXiaoShouTotal, of which only order_type,
			// order_count and pay_amount are used here.
			JSONArray orderTypeArray = obj.getJSONArray("glOrderTypeTotal");
			List<XunLianYingXiaoShouTotal> list = JSON.parseArray(orderTypeArray.toString(), XunLianYingXiaoShouTotal.class);
			for (XunLianYingXiaoShouTotal total : list) {
				int order_type = total.getOrder_type();	//1购买; 其他退款
				int order_count = total.getOrder_count();
				float pay_amount = total.getPay_amount();
				// Type 1 adds to the purchase row, and every other type is counted as a refund.
				if(1 == order_type){
					row1Amount += order_count;
					row1Total += pay_amount;
				}else{
					row2Amount += order_count;
					row2Total += pay_amount;
				}
			}
			// Net income subtracts the refunds as a magnitude, so their sign does not matter:
			// purchases of 500 with refunds of -120 or of 120 both give 380.
			float row4Total = row1Total - Math.abs(row2Total);
			// Rows 1 and 2 show magnitudes, but row 4 keeps its sign, so net income shows as
			// negative when refunds exceed purchases.
			detailFormat1View.setRow1ValueText(String.valueOf(row1Amount) + "笔", "¥" + CommonUtil.trimLastZero(Math.abs(row1Total)));
			detailFormat1View.setRow2ValueText(String.valueOf(row2Amount) + "笔", "¥" + CommonUtil.trimLastZero(Math.abs(row2Total)));
			detailFormat1View.setRow4ValueText(String.valueOf(row1Amount + row2Amount) + "笔", "¥" + CommonUtil.trimLastZero(row4Total));
		}
	}

}
