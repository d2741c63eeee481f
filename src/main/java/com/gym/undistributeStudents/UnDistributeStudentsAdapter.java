/*
 * Binds each member to a list row showing an avatar, a name, a selection tick, and either a masked
 * phone number with a call button or a registration date. Which of the last two appears depends on
 * whether the logged-in user is a manager, a flag read once in the constructor. The owning screen
 * toggles the tick column and the call button through the two setters. Tapping an avatar opens
 * that member's detail page.
 */
package com.gym.undistributeStudents;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.member.GymMember;
import com.gym.member.PhoneImageView;
import com.gym.util.CareerUtils;
import com.gym.util.CommonUtil;
import com.gym.util.PageEntrance;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class UnDistributeStudentsAdapter extends IBaseAdapter<GymMember> {

    /**
     * Off by default, so rows start without the tick column.
     */
    private boolean showSelectItem = false;
    /**
     * Second gate for the call button, which only shows when this flag and the manager flag are
     * both true.
     */
    private boolean showPhoneBtn = true;
    private boolean isZhuGuan = false;

    public UnDistributeStudentsAdapter(Context context, ArrayList<GymMember> infoList) {
        super(context, infoList, R.layout.undistribute_students_adapter);
        // Read only here, so a post change after construction is not reflected until a new adapter
        // is built.
        isZhuGuan = CareerUtils.Companion.isMgr();
    }

    @Override
    public void getConvertView(View convertView, List<GymMember> infoList, int position) {

        ImageView selectImageView = ViewHolder.getView(convertView, R.id.selectImage);
        CommonCircleUserImgView commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontTextView telTextView = ViewHolder.getView(convertView, R.id.tel_textView);
        PhoneImageView phoneImageView = ViewHolder.getView(convertView, R.id.phone_ImageView);

        final GymMember gymMember = infoList.get(position);

        boolean selected = gymMember.isSelected();
        int sex = gymMember.getSex();
        String phone = gymMember.getPhone();
        long ctime = gymMember.getCtime();

        commonCircleUserImgView.setUserInfo(gymMember.getImage(), sex);
        nameTextView.setText(gymMember.getName());
        // Managers see the phone number passed through CommonUtil.getDisPhone. Everyone else sees
        // the creation timestamp, formatted as year-month-day, after a registration-date label.
        if(isZhuGuan){
            telTextView.setText(CommonUtil.getDisPhone(phone));
        }else {
            telTextView.setText("注册时间: " + DateHelper.timestampFormat(ctime, "yyyy-MM-dd"));
        }

        // The image and both visibilities are set on every bind, in both cases, so no earlier row
        // state carries over.
        selectImageView.setImageResource(selected ? R.drawable.gou_selected : R.drawable.un_selected_circle_icon);
        selectImageView.setVisibility(showSelectItem ? View.VISIBLE : View.GONE);
        phoneImageView.setVisibility(showPhoneBtn && isZhuGuan ? View.VISIBLE : View.GONE);
        // The number is handed over even when the button is hidden.
        phoneImageView.setPhone(gymMember.getPhone());

        commonCircleUserImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured final member, so each row opens its own member.
                PageEntrance.Companion.goToMemberDetailInfoActivity(context, gymMember.getMember_id());
            }
        });
    }

    /**
     * Redraws the list so the tick column appears or hides at once.
     */
    public void setShowSelectItem(boolean showSelectItem) {
        this.showSelectItem = showSelectItem;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound.
     */
    public void setShowPhoneBtn(boolean showPhoneBtn) {
        this.showPhoneBtn = showPhoneBtn;
    }

}
