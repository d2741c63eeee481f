/*
 * Binds coach lesson rows from CourseReport items into a sticky-header list, with each section
 * header showing an item's dateYm. The constructor fetches id-to-name lookups for courses,
 * branches and coaches once. getConvertView then turns ids into names, picks the coach lines by
 * type and the price by is_give, and sets a status label and colour from status or, for other
 * statuses, from the current time. Day labels and the long divider appear only on rows flagged as
 * the first of their day, so callers must set firtstRecordOfDay on sorted data before binding.
 */
package com.gym.courseReport.coach;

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
import com.gym.init.CourseList;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 	教练课程详情 
 * </pre>
 */
public class CourseReportDetailAdapter extends IBaseStickyListAdapter<CourseReport> {
	
	private SparseArray<String> courseNameMapping = null;
	private SparseArray<String> branchNameMapping = null;
	private SparseArray<String> coachNameMapping = null;
	
	public CourseReportDetailAdapter(Context context, ArrayList<CourseReport> list) {
		super(context, list, R.layout.course_report_detail_adapter_view, R.layout.gym_member_attendance_adapter_header_view);
		
		courseNameMapping = CourseList.getCourseNameMapping();
		branchNameMapping = Branch.getBranchNameMapping();
		coachNameMapping = Workman.getCoachNameMapping();
	}

	@Override
	public void getConvertView(View view, List<CourseReport> list, int i) {
		CustomFontDigitTextView dayOfMonthTextView = (CustomFontDigitTextView) ViewHolder.getView(view, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.day_of_week_textView);

		CustomFontTextView nameTextView = (CustomFontTextView) ViewHolder.getView(view, com.smartfuns.gym.R.id.name_textView);
		CustomFontTextView gymNameTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.gym_name_textView);			
		CustomFontTextView coachTextView = (CustomFontTextView) ViewHolder.getView(view, com.smartfuns.gym.R.id.coachNameTextView);
		CustomFontTextView subCoachTextView = (CustomFontTextView) ViewHolder.getView(view, com.smartfuns.gym.R.id.subCoachNameTextView);
		CustomFontTextView priceTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.priceTextView);
		CustomFontTextView memberNameTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.members_name_textView);
		CustomFontTextView statusTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.status_textView);

		
		ImageView longLineImageView = (ImageView) ViewHolder.getView(view, R.id.long_line_imageView);
		ImageView shortLineImageView = (ImageView) ViewHolder.getView(view, R.id.short_line_imageView);
		ImageView bottomLineImageView = (ImageView) ViewHolder.getView(view, R.id.bottom_line_imageView);
		
		statusTextView.setVisibility(View.VISIBLE);
		
		CourseReport courseReport = list.get(i);
		long startTime = courseReport.getStart_time();
		long endTime = courseReport.getEnd_time();
		int dayOfMonth = DateHelper.getDayOfMonth(startTime);
		boolean firstRecordOfTheDay = courseReport.isFirtstRecordOfDay();
		int plid = courseReport.getPl_id();
		int branchId = courseReport.getBranch_id();
		int coachId = courseReport.getCoach_id();
		int classCoachId = courseReport.getClass_coach_id();
		String name = courseReport.getName();
		int status = courseReport.getStatus();
		int type = courseReport.getType();
		int isGive = courseReport.getIs_give();
		float price = courseReport.getPrice();
		
		String timeRange = DateHelper.timestampFormat(startTime, "HH:mm") + "~" + DateHelper.timestampFormat(endTime, "HH:mm");
		
		// INVISIBLE keeps the day column's space on later rows of a day, so their text stays
		// aligned with the first row.
		dayOfMonthTextView.setVisibility(firstRecordOfTheDay ? View.VISIBLE : View.INVISIBLE);
		dayOfWeekTextView.setVisibility(firstRecordOfTheDay ? View.VISIBLE : View.INVISIBLE);
		// Days below 10 are zero-padded, so 7 shows as "07" and 12 as "12".
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(startTime));
		longLineImageView.setVisibility(firstRecordOfTheDay ? View.VISIBLE : View.GONE);
		shortLineImageView.setVisibility(firstRecordOfTheDay ? View.GONE : View.VISIBLE);
		// Each lookup falls back to a default ("未知" here, an empty string for branch and coach)
		// when an id is missing from the mapping.
		nameTextView.setText(courseNameMapping.get(plid, "未知"));				
		gymNameTextView.setText(timeRange + "  " + branchNameMapping.get(branchId, ""));

		// For substituted lessons the second line names the teaching coach from class_coach_id,
		// and the first line shows coach_id as the original coach; otherwise coach_id is shown as
		// the teaching coach.
		if(3 == type) {
			subCoachTextView.setVisibility(View.VISIBLE);
			subCoachTextView.setText("上课教练: " + coachNameMapping.get(classCoachId, "") + "(代课)");
			coachTextView.setText("原教练: " + coachNameMapping.get(coachId, ""));
		} else {
			subCoachTextView.setVisibility(View.GONE);
			coachTextView.setText("上课教练: " + coachNameMapping.get(coachId, ""));	
		}
		
		memberNameTextView.setText("会员: " + name);
		
		// Gifted lessons always display ¥0, ignoring the stored price.
		if(1 == isGive) {
			priceTextView.setText("课程单价: ¥0");	
		} else {
			priceTextView.setText("课程单价: ¥" + CommonUtil.trimLastZero(price));
		}
	
		if(2 == status) {
			statusTextView.setText("(已上课)");
			statusTextView.setTextColor(context.getResources().getColor(R.color.c37));
		} else if(4 == status) {
			statusTextView.setText("(已取消)");
			statusTextView.setTextColor(context.getResources().getColor(R.color.c38));
		} else if(5 == status) {
			statusTextView.setText("(缺席)");
			statusTextView.setTextColor(context.getResources().getColor(R.color.c14));
		} else {
			// Compared in seconds: with now at 1000, a lesson from 900 to 1100 is in progress, one
			// ending at 950 has ended, and one starting at 1200 is reserved. A start or end
			// exactly equal to now falls through to reserved.
			long curTimeStamp = System.currentTimeMillis() / 1000;
			if(startTime < curTimeStamp && endTime > curTimeStamp) {
				statusTextView.setText("(进行中)");
				statusTextView.setTextColor(context.getResources().getColor(R.color.c26));				
			} else if(endTime < curTimeStamp) {
				statusTextView.setText("(已结束)");
				statusTextView.setTextColor(context.getResources().getColor(R.color.c39));				
			} else {
				statusTextView.setText("(已预约)");
				statusTextView.setTextColor(context.getResources().getColor(R.color.c38));				
			}
			
		}
		
		// Shows the bottom line only on the last index: with getCount() of 5, only i = 4 gets it.
		bottomLineImageView.setVisibility(((i < getCount() - 1) ? false : true) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void getHeaderConvertView(View view, List<CourseReport> list, int i) {
		CustomFontTextView monthTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.month_textView);
		CustomFontTextView countTextView = (CustomFontTextView) ViewHolder.getView(view, R.id.count_textView);
		
		// The count text is cleared each time, so a recycled header shows no old value.
		monthTextView.setText(list.get(i).getDateYm());
		countTextView.setText("");		
	}

}
