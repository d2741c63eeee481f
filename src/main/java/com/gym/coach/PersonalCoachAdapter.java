/*
 * Fills one coach row from the Workman at the given position: its selection mark, avatar, name,
 * career label and follow-member count. The row layout goes to IBaseAdapter in the constructor,
 * and getConvertView looks up the row's views through ViewHolder.getView and then sets them.
 */
package com.gym.coach;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.util.CareerUtils;
import com.gym.util.ViewHolder;

import java.util.List;

public class PersonalCoachAdapter extends IBaseAdapter<Workman> {

    public PersonalCoachAdapter(Context context, List<Workman> list) {
        super(context, list, R.layout.personal_coach_adapter_view);
    }

    @Override
    public void getConvertView(View convertView, List<Workman> list, int position) {
        ImageView selectImageView = ViewHolder.getView(convertView, R.id.selectImage);
        CommonCircleUserImgView userImageImageView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontTextView telTextView = ViewHolder.getView(convertView, R.id.tel_textView);
        CustomFontTextView memberCountTextView = ViewHolder.getView(convertView, R.id.memberCountTextView);

        Workman coach = list.get(position);
        final boolean selected = coach.isSelected();
        final int sex = coach.getSex();
        final int career = coach.getCareer();
        final int count = coach.getMemberCount();

        // The mark follows the isSelected flag that PersonalCoachActivity sets on row taps.
        selectImageView.setImageResource(selected ? R.drawable.gou_selected : R.drawable.un_selected_circle_icon);
        userImageImageView.setUserInfo(coach.getImage(), sex);
        nameTextView.setText(coach.getName());
        // The career code is turned into a display name by CareerUtils and placed after a fixed
        // prefix.
        telTextView.setText("职位: " + CareerUtils.Companion.getCareerName(career));
        // Shows whatever setMemberCount last stored, which PersonalCoachActivity fills in when the
        // count request returns.
        memberCountTextView.setText(String.valueOf(count));
    }
}
