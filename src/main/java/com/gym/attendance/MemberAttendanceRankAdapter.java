/*
 * Fills each row of the attendance ranking list from one GymMember. The constructor gives
 * IBaseAdapter the backing list and the row layout, and getConvertView is called with the row
 * view, that list and a position. It finds the row's child views through ViewHolder, then writes
 * the member's day count, avatar, name, formatted phone number, sign-in count and private lesson
 * count into them.
 */
package com.gym.attendance;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.member.GymMember;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到排名数据适配器
 * */
public class MemberAttendanceRankAdapter extends IBaseAdapter<GymMember> {

    public MemberAttendanceRankAdapter(Context context, ArrayList<GymMember> list) {
        // The row layout id goes to the base class together with the list, so rows built there
        // contain the view ids looked up in getConvertView.
        super(context, list, R.layout.member_attendance_rank_adapter_view);
    }


    @Override
    public void getConvertView(View mConvertView, List<GymMember> list, int currPos) {
        CustomFontDigitTextView nonAttendance_days_textView =
                (CustomFontDigitTextView) ViewHolder.getView(mConvertView, R.id.nonAttendance_days_textView);

        CommonCircleUserImgView commonCircleUserImgView =
                (CommonCircleUserImgView) ViewHolder.getView(mConvertView, com.smartfuns.gym.R.id.commonCircleUserImgView);

        CustomFontTextView name_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, com.smartfuns.gym.R.id.name_textView);

        CustomFontTextView tel_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, R.id.tel_textView);

        CustomFontDigitTextView register_num_textView =
                (CustomFontDigitTextView) ViewHolder.getView(mConvertView, R.id.register_num_textView);

        CustomFontDigitTextView private_class_num_textView =
                (CustomFontDigitTextView) ViewHolder.getView(mConvertView, R.id.private_class_num_textView);


        // Every field of the row is set again below from this member, so a reused row never keeps
        // values from the member it showed before.
        GymMember gymMember = list.get(currPos);

        int sex = gymMember.getSex();

        // Numbers are turned into strings first, because a TextView given a bare int reads it as a
        // string resource id rather than as text.
        nonAttendance_days_textView.setText(String.valueOf(gymMember.getDays()));
        commonCircleUserImgView.setUserInfo(gymMember.getImage(), sex);
        name_textView.setText(gymMember.getName());
        // String.valueOf turns a null phone into the text "null" before it is passed to
        // CommonUtil.getDisPhone.
        tel_textView.setText(CommonUtil.getDisPhone(String.valueOf(gymMember.getPhone())));
        register_num_textView.setText(String.valueOf(gymMember.getSign_count()));
        private_class_num_textView.setText(String.valueOf(gymMember.getPrivate_lesson_count()));
    }
}
