/*
 * Binds Workman entries to a sticky-header list of selectable staff. Each row shows a tick or
 * empty circle from isSelected(), an avatar built from image and sex, the name, and a position
 * label picked from the career code. Header rows are shown, hidden or titled according to the
 * workman's group. IBaseStickyListAdapter calls the two bind methods with the shared data list and
 * a position.
 */
package com.gym.qingjia;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.user.Career;
import com.gym.util.ViewHolder;

import java.util.List;

public class QingjiaJiaoLianSelectAdapter extends IBaseStickyListAdapter<Workman> {

	public QingjiaJiaoLianSelectAdapter(Context context, List<Workman> list) {
		// First layout is for item rows, second for section headers.
		super(context, list, R.layout.workman_selector_adapter_view, R.layout.gym_member_attendance_adapter_header_view);
	}

	@Override
	public void getConvertView(View convertView, List<Workman> data, int position) {
		final ImageView selectImageView = ViewHolder.getView(convertView, R.id.selectImage);
		final CommonCircleUserImgView circleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
		final CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		final CustomFontTextView telTextView = ViewHolder.getView(convertView, R.id.tel_textView);
		
		Workman workman = data.get(position);
		boolean isSelected = workman.isSelected();
		int sex = workman.getSex();
		int career = workman.getCareer();
		// Selection is read from the Workman itself, so toggling isSelected on the data and
		// refreshing redraws the tick.
		int resId = isSelected ? R.drawable.gou_selected : R.drawable.un_selected_circle_icon;
		selectImageView.setImageResource(resId);
		circleUserImgView.setUserInfo(workman.getImage(), sex);
		nameTextView.setText(workman.getName());
		// The career code is compared with each Career constant in turn; any code that matches
		// none gets the last, catch-all label.
		if (career == Career.SALES.getCareer()) {
			telTextView.setText("职位: 会籍");
		} else if (career == Career.SALES_MGR.getCareer()) {
			telTextView.setText("职位: 会籍主管");
		} else if (career == Career.SALES_LEADER.getCareer()) {
			telTextView.setText("职位: 会籍组长");
		} else if (career == Career.COACH.getCareer()) {
			telTextView.setText("职位: 教练");
		} else if (career == Career.COACH_MGR.getCareer()) {
			telTextView.setText("职位: 教练主管");
		} else if (career == Career.MGR.getCareer()) {
			telTextView.setText("职位: 店长");
		} else {
			telTextView.setText("职位: 其他");
		}
	}

	@Override
	public void getHeaderConvertView(View convertView, List<Workman> data, int position) {
		final LinearLayout headerLayout = ViewHolder.getView(convertView, R.id.header_layout);
		final CustomFontTextView monthTextView = ViewHolder.getView(convertView, R.id.month_textView);
		final CustomFontTextView countTextView = ViewHolder.getView(convertView, R.id.count_textView);
		Workman workman = data.get(position);
		int group = workman.getGroup();
		// Group 1 hides the header; group 0 shows it with a fixed title; any other group shows it
		// with a blank title, e.g. group 2 gives a visible, empty header.
		headerLayout.setVisibility(1 == group ? View.GONE : View.VISIBLE);
		monthTextView.setText(0 == group ? "教练人员" : "");
		// The count text is always cleared, so no count is ever shown.
		countTextView.setText("");
	}
}
