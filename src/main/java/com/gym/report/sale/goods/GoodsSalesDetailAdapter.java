/*
 * Binds goods sale rows to the sticky list. Each item shows the goods name, seller, member, order
 * type, pay type and paid amount, and each header shows the row's year-month. It relies on the
 * date, dateYm and firstRecordOfDay fields that the detail view's background task sets before the
 * list changes. Seller names come from a lookup taken once when the adapter is built.
 */
package com.gym.report.sale.goods;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.followup.Workman;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsSalesDetailAdapter extends IBaseStickyListAdapter<GoodsSalesDetail>{

	private int color1 = 0;
	private int color2 = 0;
	/**
	 * Maps seller ids to staff; fetched once in the constructor and read for every row.
	 */
	private SparseArray<Workman> allManMapping = null;
	
	public GoodsSalesDetailAdapter(Context context, ArrayList<GoodsSalesDetail> list) {
		super(context, list, R.layout.goods_sales_detail_adapter_view, R.layout.gym_member_attendance_adapter_header_view);
		color1 = context.getResources().getColor(R.color.c28);
		color2 = context.getResources().getColor(R.color.c37);
		allManMapping = Workman.getAllManMapping();
	}

	@Override
	public void getConvertView(View convertView, List<GoodsSalesDetail> list, int position) {
		CustomFontDigitTextView dayOfMonthTextView = ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CustomFontTextView cardTypeTextView = ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView sallerTextView = ViewHolder.getView(convertView, R.id.saller_textView);
		CustomFontTextView membersNameTextView = ViewHolder.getView(convertView, R.id.members_name_textView);
		CustomFontTextView typeTextView = ViewHolder.getView(convertView, R.id.type_textView);
		CustomFontTextView paymentTextView = ViewHolder.getView(convertView, R.id.payment_textView);
		CustomFontTextView payAmountTextView = ViewHolder.getView(convertView, R.id.pay_amount_textView);
		//现在没有“金额”字段了
		CustomFontTextView amountTextView = ViewHolder.getView(convertView, R.id.amount_textView);
		
		ImageView longLineImageView = ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView shortLineImageView = ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottomLineImageView = ViewHolder.getView(convertView, R.id.bottom_line_imageView);
		
		// The amount view is always hidden; the paid amount goes in payAmountTextView instead.
		amountTextView.setVisibility(View.INVISIBLE);
		
		GoodsSalesDetail goodsSalesDetail = list.get(position);
		long ctime = goodsSalesDetail.getCtime();
		int dayOfMonth = DateHelper.getDayOfMonth(ctime);
		boolean firtstRecordOfDay = goodsSalesDetail.isFirtstRecordOfDay();
		int sell_id = goodsSalesDetail.getSell_id();
		String member_name = goodsSalesDetail.getMember_name();
		int order_type = goodsSalesDetail.getOrder_type();
		int pay_type = goodsSalesDetail.getPay_type();
		
		// An unknown seller id yields a fresh Workman instead of null, so the seller line still
		// gets a name value.
		Workman workman = allManMapping.get(sell_id, new Workman());
		
		cardTypeTextView.setText(goodsSalesDetail.getGoods_name());
		sallerTextView.setText("销售: " + workman.getName());
		membersNameTextView.setText("会员: " + member_name);
		String orderTypeText = "";
		orderTypeText = (1 == order_type ? "收入" : (2 == order_type ? "退款" : ""));
		typeTextView.setText(orderTypeText);
		// Order type 1 gets color c37; refunds and any other type get c28.
		typeTextView.setTextColor(1 == order_type ? color2 : color1);//1=实际收入,2=退款
		String payTypeText = "";
		// Pay type codes 0 to 5 map to fixed labels; any other code, including the -1 filter
		// default, shows the last label.
		payTypeText = 0 == pay_type ? "储值卡" : (1 == pay_type ? "现金" : (2 == pay_type ? "刷卡" : (3 == pay_type ? "转账" : (4 == pay_type ? "微信支付" : (5 == pay_type ? "支付宝" : "全部支付类型")))));
		paymentTextView.setText(payTypeText);
		payAmountTextView.setText("¥ " + CommonUtil.trimLastZero(goodsSalesDetail.getPay_amount()));
		
		// Days below 10 get a leading zero, so 7 shows as 07.
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(ctime));
		
		// Day labels show only on a day's first row; on the other rows they are INVISIBLE rather
		// than GONE, so they keep their space.
		dayOfMonthTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		dayOfWeekTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
		// The long separator marks a day's first row and the short one marks the rows after it
		// within that day.
		longLineImageView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.GONE);
		shortLineImageView.setVisibility(firtstRecordOfDay ? View.GONE : View.VISIBLE);
		// The bottom line shows only on the last row, where position equals getCount() - 1.
		bottomLineImageView.setVisibility((position < getCount() - 1 ? false : true) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void getHeaderConvertView(View headerViewConvertView, List<GoodsSalesDetail> list, int position) {
		CustomFontTextView monthTextView = ViewHolder.getView(headerViewConvertView, R.id.month_textView);
		CustomFontTextView countTextView = ViewHolder.getView(headerViewConvertView, R.id.count_textView);
		// The header text is the year-month string that the detail view's background task sets on
		// each row.
		monthTextView.setText(list.get(position).getDateYm());
		countTextView.setText("");//这里是月份的交易笔数，待删
	}

}
