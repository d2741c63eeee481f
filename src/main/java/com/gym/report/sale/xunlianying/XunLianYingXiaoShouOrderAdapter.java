/*
 * Binds XunLianYing sale orders to the rows and month headers of a sticky list. The constructor
 * loads the coach and lesson lookup tables and the two type colours once. Each row bind then
 * resolves the order's coach_id and tc_id against those tables, renders purchase or refund by
 * status, and maps the payment code to a label. The day column and the long or short divider
 * depend on firtstRecordOfDay, and headers show dateYm; the report task must set both before rows
 * reach this adapter.
 */
package com.gym.report.sale.xunlianying;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.followup.Workman;
import com.gym.init.XunLianYingLesson;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class XunLianYingXiaoShouOrderAdapter extends IBaseStickyListAdapter<XunLianYingXiaoShouOrder> {

	private SparseArray<Workman> coachArray = null;
	private SparseArray<XunLianYingLesson> xunLianYingLessonArray = null;
	private int color_1 = 0;
	private int color_2 = 0;

	public XunLianYingXiaoShouOrderAdapter(Context context, ArrayList<XunLianYingXiaoShouOrder> list) {
		super(context, list, R.layout.tuanke_xiaoshou_order_adapter_view, R.layout.tuanke_xiaoshou_order_adapter_header_view);
		// The tables are read once per adapter; every row bind looks up coach_id and tc_id in
		// them.
		coachArray = Workman.getCoachMapping();
		xunLianYingLessonArray = XunLianYingLesson.getXunLianYingLesssonArray();
		// color_1 tints purchase labels and color_2 tints refund labels.
		color_1 = context.getResources().getColor(R.color.c27);
		color_2 = context.getResources().getColor(R.color.c28);
	}

	@Override
	public void getConvertView(View convertView, List<XunLianYingXiaoShouOrder> list, int position) {
		CustomFontDigitTextView day_of_month_textView = (CustomFontDigitTextView) ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView day_of_week_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CustomFontTextView card_type_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView saller_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.saller_textView);
		CustomFontTextView members_name_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.members_name_textView);
		CustomFontTextView type_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.type_textView);
		CustomFontTextView payment_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.payment_textView);
		CustomFontTextView pay_amount_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.pay_amount_textView);
		CustomFontTextView amount_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.amount_textView);
		ImageView long_line_imageView = (ImageView) ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView short_line_imageView = (ImageView) ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottom_line_imageView = (ImageView) ViewHolder.getView(convertView, R.id.bottom_line_imageView);

		XunLianYingXiaoShouOrder order = list.get(position);
		int coach_id = order.getCoach_id();
		String member_name = order.getMember_name();
		// A missing coach id falls back to a fresh Workman, so the coach text shows that object's
		// default name instead of failing on null.
		Workman workman = coachArray.get(coach_id, new Workman());
		int payment = order.getPayment();
		int tc_id = order.getTc_id();
		int status = order.getStatus();
		float pay_amount = Math.abs(order.getPay_amount());
		float refund_amount = Math.abs(order.getRefund_amount());
		long ctime = order.getCtime();
		int day_of_month = DateHelper.getDayOfMonth(ctime);
		boolean firtstRecordOfDay = order.isFirtstRecordOfDay();

		// Only a day's first row shows the date. INVISIBLE rather than GONE keeps the column's
		// space on the day's later rows.
		day_of_month_textView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		day_of_week_textView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		// Pads single digits, so day 5 becomes "05" and day 12 stays "12".
		day_of_month_textView.setText(String.valueOf((day_of_month < 10 ? "0" + day_of_month : day_of_month)));
		day_of_week_textView.setText(DateHelper.getDayOfWeekString(ctime));

		// An unknown tc_id falls back to an empty XunLianYingLesson, and that object's default
		// name is shown.
		card_type_textView.setText(xunLianYingLessonArray.get(tc_id, new XunLianYingLesson()).getName());
		saller_textView.setText("教练: " + workman.getName());
		members_name_textView.setText("会员: " + member_name);
		// Status 8 marks a refund; the label and the colour switch together.
		type_textView.setText(8 == status ? "退款" : "购买");
		type_textView.setTextColor(8 == status ? color_2 : color_1);

		// Codes 0 to 5 map to cash, card, transfer, WeChat, Alipay and member-card labels. Any
		// other code shows the generic other-payment label.
		payment_textView.setText(payment == 0 ? "现金支付" :
				(1 == payment ? "刷卡支付" :
						(2 == payment ? "转账支付" :
								(3 == payment ? "微信支付" :
										(4 == payment ? "支付宝支付" :
												(5 == payment ? "会员卡支付" : "其他支付"))))));
		// Refund rows show refund_amount and all other rows show pay_amount, both as absolute
		// values, so a stored -50 displays as ¥ followed by trimLastZero of 50.
		pay_amount_textView.setText("¥" + CommonUtil.trimLastZero(8 == status ? refund_amount : pay_amount));
		// A day's first row gets the long divider and the others get the short one, so exactly one
		// divider is visible per row.
		long_line_imageView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.GONE);
		short_line_imageView.setVisibility(firtstRecordOfDay ? View.GONE : View.VISIBLE);

		// Only the row at getCount() - 1, the last of the whole list, shows the bottom line.
		boolean showbottom = position >= getCount() - 1;
		bottom_line_imageView.setVisibility(showbottom ? View.VISIBLE : View.GONE);
	}

	@Override
	public void getHeaderConvertView(View headerConvertView, List<XunLianYingXiaoShouOrder> list, int position) {
		CustomFontTextView month_textView = (CustomFontTextView) ViewHolder.getView(headerConvertView, R.id.month_textView);
		XunLianYingXiaoShouOrder order = list.get(position);
		String dateYm = order.getDateYm();
		month_textView.setText(dateYm);
	}
}
