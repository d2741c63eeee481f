/*
 * Binds one Workman per row of coach_distribute_adapter_view. Each row shows the avatar built from
 * image and sex with the sex badge hidden, the name, and the count CoachDistributeActivity copied
 * onto that Workman. The constructor hands the list and row layout to IBaseAdapter, and
 * getConvertView only fills in the row's views.
 */
package com.gym.coach;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CoachDistributeAdapter extends IBaseAdapter<Workman> {

    public CoachDistributeAdapter(Context context, ArrayList<Workman> list) {
        super(context, list, R.layout.coach_distribute_adapter_view);
    }

    @Override
    public void getConvertView(View convertView, List<Workman> list, int position) {
        CommonCircleUserImgView commonCircleUserImgView = (CommonCircleUserImgView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView nameTextView = (CustomFontTextView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontDigitTextView countTextView = (CustomFontDigitTextView) ViewHolder.getView(convertView, R.id.count_textView);
        Workman coach = list.get(position);
        commonCircleUserImgView.setSexIconGone();
        commonCircleUserImgView.setUserInfo(coach.getImage(), coach.getSex());
        nameTextView.setText(coach.getName());
        countTextView.setText(String.valueOf(coach.getCount()));
    }

}
