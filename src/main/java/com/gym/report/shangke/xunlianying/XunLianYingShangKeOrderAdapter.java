/*
 * Binds each training-camp class order to a sticky-list row, and each month group to a header. The
 * constructor takes three id-to-value lookups once: lessons, staff and branch names.
 * getConvertView resolves the order's tc_id, coach_id and branch_id through them, using a fresh
 * object or an empty string when an id is missing. The date columns and separator lines follow the
 * first-record-of-day flag already set on each order, so rows must be sorted and flagged before
 * the list is bound. The header shows the order's year-month text.
 */
package com.gym.report.shangke.xunlianying;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.followup.Workman;
import com.gym.init.Branch;
import com.gym.init.XunLianYingLesson;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.List;

public class XunLianYingShangKeOrderAdapter extends IBaseStickyListAdapter<XunLianYingShangKeOrder>{
	
	/**
	 * Lessons keyed by tc_id, read for the row title.
	 */
	private SparseArray<XunLianYingLesson> tuanKeLessonArray = null; 
	
	/**
	 * Staff keyed by coach_id, read for the coach label.
	 */
	private SparseArray<Workman> salesmanArray = null; 
	
	/**
	 * Branch names keyed by branch_id, shown after the time range.
	 */
	private SparseArray<String> branchNameArray = null; 
	
	public XunLianYingShangKeOrderAdapter(Context context, List<XunLianYingShangKeOrder> dataList) {
		// The first layout is used for rows and the second for the month headers.
		super(context, dataList, R.layout.xunlianying_shangke_order_adapter_view, R.layout.tuanke_shangke_adapter_header_view);
		
		tuanKeLessonArray = XunLianYingLesson.getXunLianYingLesssonArray();
		salesmanArray = Workman.getAllManMapping();
		branchNameArray = Branch.getBranchNameMapping();
	}

	@Override
	public void getConvertView(View convertView,
			List<XunLianYingShangKeOrder> originalDatas, int position) {
		
		CustomFontDigitTextView dayOfMonthTextView = (CustomFontDigitTextView)ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CustomFontTextView nameTextView = (CustomFontTextView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		CustomFontTextView gymNameTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.gym_name_textView);
		
		CustomFontTextView cardTypeTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView piriodTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.piriod_textView);
		CustomFontTextView signStatusTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.sign_status_textView);
		CustomFontTextView remarksTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.remarks_textView);
		
		ImageView longLineImageView = (ImageView) ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView shortLineImageView = (ImageView) ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottomLineImageView = (ImageView) ViewHolder.getView(convertView, R.id.bottom_line_imageView);
		
		XunLianYingShangKeOrder order = originalDatas.get(position);
		
		order.getMember_image();
		order.getMember_sex();
		int tc_id = order.getTc_id();
		int branch_id = order.getBranch_id();
		int coach_id = order.getCoach_id();
		String member_name = order.getMember_name();
		
		order.getSign_time();
		long end_time = order.getEnd_time();
		long start_time = order.getStart_time();
		
		int dayOfMonth = DateHelper.getDayOfMonth(start_time);
		
		// True only at the final position; with 5 rows, position 4 satisfies 4 >= 4.
		boolean isLastData = position >= getCount() - 1;
		
		// Only the first order of a day shows the day number and weekday. Later orders of that day
		// use INVISIBLE, not GONE, so the column keeps its width and the rows stay aligned.
		boolean toDisplay = order.isFirtstRecordOfDay();
		
		dayOfMonthTextView.setVisibility(toDisplay ? View.VISIBLE : View.INVISIBLE);
		dayOfWeekTextView.setVisibility(toDisplay ? View.VISIBLE : View.INVISIBLE);
		// Pads single digits, so day 7 gives "07" and day 15 gives "15". String.valueOf accepts
		// both the String and the Integer branch.
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth < 10 ? "0"+dayOfMonth : dayOfMonth));
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(start_time));
		
		// A long line opens a day group, and a short line separates rows within the same day.
		longLineImageView.setVisibility(toDisplay ? View.VISIBLE : View.GONE);
		shortLineImageView.setVisibility(toDisplay ? View.GONE : View.VISIBLE);
		
		// only the last row shows the bottom line
		bottomLineImageView.setVisibility(isLastData ? View.VISIBLE : View.GONE);
		
		// An unknown tc_id falls back to a new XunLianYingLesson, so getName is never called on
		// null.
		nameTextView.setText(tuanKeLessonArray.get(tc_id, new XunLianYingLesson()).getName());
		
		// With a start of 09:00, an end of 10:30 and branch name B, this shows "09:00-10:30   B".
		// An unknown branch_id leaves only the times and the trailing spaces.
		gymNameTextView.setText(DateHelper.timestampFormat(start_time, "HH:mm") + "-" +DateHelper.timestampFormat(end_time, "HH:mm") + "   "+branchNameArray.get(branch_id, ""));
		
		// An unknown coach_id falls back to a new Workman instead of null.
		String cardTypeText = "教练: "+salesmanArray.get(coach_id, new Workman()).getName();
		cardTypeTextView.setText(cardTypeText);
		
		String piriodText = "会员: "+member_name;
		piriodTextView.setText(piriodText);
		
		// Status 3 shows "(未签到)"; every other status value shows "(已签到)".
		remarksTextView.setText(3 == order.getStatus() ? "(未签到)" : "(已签到)");
	} 

	@Override
	public void getHeaderConvertView(View convertView,
			List<XunLianYingShangKeOrder> originalDatas, int position) {
		CustomFontTextView monthTextView = (CustomFontTextView)ViewHolder.getView(convertView, R.id.month_textView);
		CustomFontTextView countTextView = (CustomFontTextView)ViewHolder.getView(convertView, R.id.count_textView);
		
		// Uses the "yyyy-MM" text written onto the order before binding; the count field is always
		// blanked.
		String monthYm = originalDatas.get(position).getDateYm();
		
		monthTextView.setText(monthYm);
		countTextView.setText("");
	}

}
