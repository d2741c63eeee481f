/*
 * Binds group-lesson sales records to rows of a sticky-header list, with one header per month
 * group. Each row looks up the lesson name and the coach name in mappings taken once in the
 * constructor. It picks its labels, colours and amount from the record's status and payment code.
 * Day labels and the long divider appear only on records flagged as the first of their day, a flag
 * the report view sets after sorting, and each header shows the record's year-month text.
 */
package com.gym.report.sale.tuanke;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.followup.Workman;
import com.gym.init.TuanKeLesson;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

/***团课销售报表Adapter**/
public class TuanKeXiaoShouOrderAdapter extends IBaseStickyListAdapter<TuanKeXiaoShouOrder>{
	
	/**
	 * Coach lookup by id, taken once when the adapter is built.
	 */
	private SparseArray<Workman> coachArray = null;
	private SparseArray<TuanKeLesson> tuanKeLessonArray = null;
	private int color_1 = 0;
	private int color_2 = 0;

	public TuanKeXiaoShouOrderAdapter(Context context,
			ArrayList<TuanKeXiaoShouOrder> list) {
		super(context, list, R.layout.tuanke_xiaoshou_order_adapter_view, R.layout.tuanke_xiaoshou_order_adapter_header_view);
		coachArray = Workman.getCoachMapping();
		tuanKeLessonArray = TuanKeLesson.getTuanKeLesssonArray();
		// c27 colours purchase labels and c28 colours refund labels.
		color_1 = context.getResources().getColor(R.color.c27);
		color_2 = context.getResources().getColor(R.color.c28);
	}

	@Override
	public void getConvertView(View convertView, List<TuanKeXiaoShouOrder> list, int position) {
		CustomFontDigitTextView dayOfMonthTextView = ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CustomFontTextView cardTypeTextView = ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView salerTextView = ViewHolder.getView(convertView, R.id.saller_textView);
		CustomFontTextView memberTextView = ViewHolder.getView(convertView, R.id.members_name_textView);
		CustomFontTextView typeTextView = ViewHolder.getView(convertView, R.id.type_textView);
		CustomFontTextView paymentTextView = ViewHolder.getView(convertView, R.id.payment_textView);
		CustomFontTextView payAmountTextView = ViewHolder.getView(convertView, R.id.pay_amount_textView);
		CustomFontTextView amountTextView = ViewHolder.getView(convertView, R.id.amount_textView);
		
		ImageView longLineImage = ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView shortLineImage = ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottomLineImage = ViewHolder.getView(convertView, R.id.bottom_line_imageView);
		
		TuanKeXiaoShouOrder order = list.get(position);
		int coach_id = order.getCoach_id();
		String member_name = order.getMember_name();
		
		// A coach id missing from the mapping falls back to a new, empty Workman, so the row shows
		// whatever name that empty object returns instead of failing.
		Workman coach = coachArray.get(coach_id, new Workman());
		int payment = order.getPayment();
		int gl_id = order.getGl_id();
		int type = order.getStatus();
		// Both amounts are shown as magnitudes, so a refund stored as -50 displays as 50.
		float pay_amount = Math.abs(order.getPay_amount());
		float refund_amount = Math.abs(order.getRefund_amount());
		long ctime = order.getCtime();
		
		int dayOfMonth = DateHelper.getDayOfMonth(ctime);
		boolean firtstRecordOfDay = order.isFirtstRecordOfDay();
		// Day labels are made invisible rather than gone on later records of the same day, so they
		// keep their space and the rows stay aligned.
		dayOfMonthTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		dayOfWeekTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		// Pads single-digit days, so 7 becomes "07" while 15 stays "15".
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));	//日期补齐
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(ctime));
		
		// An unknown lesson id falls back to an empty TuanKeLesson for the name.
		cardTypeTextView.setText(tuanKeLessonArray.get(gl_id, new TuanKeLesson()).getName());
		salerTextView.setText("教练: " + coach.getName());
		memberTextView.setText("会员: " + member_name);
		typeTextView.setText(8 == type ? "退款" : "购买");
		typeTextView.setTextColor(8 == type ? color_2 : color_1);
		// Only the WeChat and Alipay labels use this word, so a refund made through them reads as
		// a refund, while the cash, card, transfer and member-card labels say payment either way.
		String payLabel = 8 == type ? "退款" : "支付";
		String pay = "";
		if (payment == 0){
			pay = "现金支付";
		}else if (1 == payment){
			pay = "刷卡支付";
		}else if (2 == payment){
			pay = "转账支付";
		}else if (3 == payment){
			pay = "微信" + payLabel;
		}else if (4 == payment) {
			pay = "支付宝" + payLabel;
		}else if (5 == payment){
			pay = "会员卡支付";
		}else {
			pay = "其他支付";
		}
		paymentTextView.setText(pay);
		// Status 8 shows refund_amount and any other status shows pay_amount, with trailing zeros
		// trimmed by CommonUtil.
		payAmountTextView.setText("¥" + CommonUtil.trimLastZero(8 == type ? refund_amount : pay_amount));
		// The long divider marks the start of a day and the short one separates records within
		// that day; exactly one of the two is shown on each row.
		longLineImage.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.GONE);
		shortLineImage.setVisibility(firtstRecordOfDay ? View.GONE : View.VISIBLE);
		// The bottom line shows only on the last row, where position equals getCount() - 1.
		bottomLineImage.setVisibility(position < getCount() - 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void getHeaderConvertView(View convertView, List<TuanKeXiaoShouOrder> list, int position) {
		CustomFontTextView monthTextView = ViewHolder.getView(convertView, R.id.month_textView);
		// Headers read the year-month string that the report view set on each record.
		monthTextView.setText(list.get(position).getDateYm());
	}

}
