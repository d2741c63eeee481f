/*
 * Fills the rows and sticky month headers of the group-lesson class list from TuanKeShangKeOrder
 * items. The constructor loads id-keyed lookups for lessons, staff and branch names, plus two
 * status colors, once. getConvertView resolves each order's ids through these lookups with
 * defaults, so an unknown id reads from a default object or an empty string instead of a null
 * entry. Day grouping depends on the first-of-day flag and dateYm that
 * TuanKeShangKeReportLayoutView's DataTask sets on each order after sorting.
 */
package com.gym.report.shangke.tuanke;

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
import com.gym.init.TuanKeLesson;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.List;

public class TuanKeShangKeOrderAdapter extends IBaseStickyListAdapter<TuanKeShangKeOrder>{

	/**
	 * Lookups keyed by lesson id, staff id and branch id are built once in the constructor, so ids
	 * added later are not seen until a new adapter is made.
	 */
	private SparseArray<TuanKeLesson> tuanKeLessonArray = null;
	private SparseArray<Workman> salesmanArray = null;
	private SparseArray<String> branchNameArray = null;
	/**
	 * color1 marks not-yet-signed rows (status 3), color2 rows with any other status.
	 */
	private int color1 = 0, color2 = 0;
	public TuanKeShangKeOrderAdapter(Context context, List<TuanKeShangKeOrder> list) {
		super(context, list, R.layout.tuanke_shangke_order_adapter_view, R.layout.tuanke_shangke_adapter_header_view);
		tuanKeLessonArray = TuanKeLesson.getTuanKeLesssonArray();
		salesmanArray = Workman.getAllManMapping();
		branchNameArray = Branch.getBranchNameMapping();
		color1 = context.getResources().getColor(R.color.c28);
		color2 = context.getResources().getColor(R.color.c27);
	}

	@Override
	public void getConvertView(View convertView , List<TuanKeShangKeOrder> list, int position) {
		CustomFontDigitTextView dayOfMonthTextView = ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		CustomFontTextView gymNameTextView = ViewHolder.getView(convertView, R.id.gym_name_textView);
		CustomFontTextView cardTypeTextView = ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView piriodTextView = ViewHolder.getView(convertView, R.id.piriod_textView);
		CustomFontTextView signStatusTextView = ViewHolder.getView(convertView, R.id.sign_status_textView);
		CustomFontTextView remarksTextView = ViewHolder.getView(convertView, R.id.remarks_textView);
		ImageView longLineImageView = ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView shortLineImageView = ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottomLineImageView = ViewHolder.getView(convertView, R.id.bottom_line_imageView);
		TuanKeShangKeOrder order = list.get(position);
		String member_img = order.getMember_image();
		int member_sex = order.getMember_sex();
		int gl_id = order.getGl_id();
		int branch_id = order.getBranch_id();
		int coach_id = order.getCoach_id();
		String member_name = order.getMember_name();
		String sign_time = order.getSign_time();
		int status = order.getStatus();
		long end_time = order.getEnd_time();
		long start_time = order.getStart_time();
		int dayOfMonth = DateHelper.getDayOfMonth(start_time);
		boolean firstFlag = order.isFirtstRecordOfDay();
		// INVISIBLE rather than GONE keeps the date views' space, so later rows of the same day
		// stay aligned with the first one.
		dayOfMonthTextView.setVisibility(firstFlag ? View.VISIBLE : View.INVISIBLE);
		dayOfWeekTextView.setVisibility(firstFlag ? View.VISIBLE : View.INVISIBLE);
		// Pads to two digits: 7 becomes "07", while 15 stays "15".
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth));
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(start_time));
		// The first row of a day shows the long divider, and every other row shows the short one.
		longLineImageView.setVisibility(firstFlag ? View.VISIBLE : View.GONE);
		shortLineImageView.setVisibility(firstFlag ? View.GONE : View.VISIBLE);
		// True only for the final row: with 5 rows, position 4 gives 4 >= 4 and shows the bottom
		// line.
		boolean lastFlag = (position >= (getCount() - 1));
		bottomLineImageView.setVisibility(lastFlag ? View.VISIBLE : View.GONE);
		
		// An unknown gl_id returns a new TuanKeLesson, so getName runs on that default object
		// rather than on null.
		nameTextView.setText(tuanKeLessonArray.get(gl_id, new TuanKeLesson()).getName());
		// Shows "HH:mm-HH:mm" from start and end, then three spaces, then the branch name, or
		// nothing if branch_id is not mapped.
		gymNameTextView.setText(DateHelper.timestampFormat(start_time, "HH:mm") + "-"
								+ DateHelper.timestampFormat(end_time, "HH:mm") + "   " 
								+ branchNameArray.get(branch_id, ""));
		cardTypeTextView.setText("教练: " + salesmanArray.get(coach_id, new Workman()).getName());
		piriodTextView.setText("会员: " + member_name);
		// Status 3 reads as not signed in and uses color1; any other status reads as signed in and
		// uses color2.
		remarksTextView.setText(3 == status ? "(未签到)" : "(已签到)");
		remarksTextView.setTextColor(3 == status ? color1 : color2);
		
	}
	
	@Override
	public void getHeaderConvertView(View headerView, List<TuanKeShangKeOrder> list, int position) {
		CustomFontTextView monthTextView = ViewHolder.getView(headerView, R.id.month_textView);
		CustomFontTextView countTextView = ViewHolder.getView(headerView, R.id.count_textView);
		TuanKeShangKeOrder order = list.get(position);
		monthTextView.setText(order.getDateYm());
		// The count is blanked so that a reused header view keeps no old text.
		countTextView.setText("");
	}
}
