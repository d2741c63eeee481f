/*
 * Fills each row with a Workman's avatar, name and a role label. The label depends on showCoach.
 */
package com.gym.member;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.util.ViewHolder;

import java.util.List;

public class MemberSallerAdapter extends IBaseAdapter<Workman> {
    private boolean showCoach = false;
    public MemberSallerAdapter(Context context, List<Workman> list) {
        super(context, list, R.layout.member_salller_adapter_view);
    }

    @Override
    public void getConvertView(View convertView, List<Workman> list, int position) {
        CommonCircleUserImgView commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView name_textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontTextView type_textView = ViewHolder.getView(convertView, R.id.type_textView);

        Workman workman = list.get(position);
        String name = workman.getName();
        int sex = workman.getSex();
        String url = workman.getImage();
        int type = workman.getType();

        commonCircleUserImgView.setUserInfo(url, sex);
        name_textView.setText(name);
        // With showCoach on, type 1 shows 跟进教练 and every other type shows 私教教练; with it off, every
        // row shows 会籍.
        if (showCoach) {
            type_textView.setText(1 == type ? "跟进教练" : "私教教练");
        } else {
            type_textView.setText("会籍");
        }
    }

    /**
     * Rows pick this up only on their next bind, so call notifyDataSetChanged after changing it.
     */
    public void setShowCoach(boolean showCoach) {
        this.showCoach = showCoach;
    }
}
