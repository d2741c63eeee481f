/*
 * List adapter that renders one Workman per row: a selection mark, avatar, name, career title and
 * member count. The constructor hands the row layout to the base adapter. getConvertView fills a
 * row for a given position by looking up its child views through ViewHolder and copying that
 * Workman's fields into them.
 */
package com.gym.followup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.util.CareerUtils;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SalesmanAdapter extends IBaseAdapter<Workman> {
	public SalesmanAdapter(Context context, ArrayList<Workman> list) {
		super(context, list, R.layout.salesman_adapter_view);
	}

	@Override
	public void getConvertView(View convertView, List<Workman> list,
			int position) {
		ImageView selectImageView = ViewHolder.getView(convertView,
				R.id.selectImage);
		CommonCircleUserImgView userHeadImageView = ViewHolder.getView(
				convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView,
				com.smartfuns.gym.R.id.name_textView);
		CustomFontTextView telTextView = ViewHolder.getView(convertView,
				R.id.tel_textView);
		CustomFontTextView memberCountTextView = ViewHolder.getView(
				convertView, R.id.memberCountTextView);

		Workman workman = list.get(position);
		boolean isSelected = workman.isSelected();
		int sex = workman.getSex();
		int career = workman.getCareer();
		int memberCount = workman.getMemberCount();
        // Both branches set an icon, so a recycled row never keeps the selection mark of the item
        // it showed before.
        selectImageView.setImageResource(isSelected ? R.drawable.gou_selected
                : R.drawable.un_selected_circle_icon);
        userHeadImageView.setUserInfo(workman.getImage(), sex);
		nameTextView.setText(workman.getName());
		telTextView.setText("职位: " + CareerUtils.Companion.getCareerName(career));
		// Appending an empty string turns the int into text. Passed alone, the int would be taken
		// by setText as a string resource id.
		memberCountTextView.setText(memberCount + "");
	}
}
