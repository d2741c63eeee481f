/*
 * Binds GymMember rows with avatar, name, phone text from CommonUtil.getDisPhone, a phone button
 * and a swipe-revealed remove button. The constructor decides from the stored career whether
 * remove shows, and setRemoveAble can override that. Taps on the row body or on remove go to
 * listeners set by the caller.
 */
package com.gym.member;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.swipe.SwipeMenuLayoutA;
import com.gym.user.Career;
import com.gym.util.CommonUtil;
import com.gym.util.PrefUtil;
import com.gym.util.ViewHolder;

import java.util.List;

/**
 * 通用会员Adapter
 * 会员删除功能 只有教练、销售有权限删除会员
 */
public class CommonMemberAdapter extends IBaseAdapter<GymMember> {
    private boolean removeAble = false;//会员是否可以删除
    private OnMemberRemoveListener onMemberRemoveListener = null;
    private OnMemberItemDataClickListener onMemberItemDataClickListener = null;

    public CommonMemberAdapter(Context context, final List<GymMember> list) {
        super(context, list, R.layout.member_adapter_view);
        int career = PrefUtil.getCareer();
        // Only the coach and sales careers get true here.
        removeAble = (career == Career.COACH.getCareer() || career == Career.SALES.getCareer());
    }

    @Override
    public void getConvertView(View convertView, final List<GymMember> list, final int position) {
        // Rows are recycled, so each view's content, visibility and listeners are set again on
        // every bind instead of carrying over from an earlier member.
        final SwipeMenuLayoutA topLayout = (SwipeMenuLayoutA) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.topLayout);
        LinearLayout itemDataLayout = (LinearLayout) ViewHolder.getView(convertView, R.id.itemDataLayout);
        CommonCircleUserImgView circleUserImgView = (CommonCircleUserImgView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView nameTextView = (CustomFontTextView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontTextView telTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.tel_textView);
        PhoneImageView phoneImageView = (PhoneImageView) ViewHolder.getView(convertView, R.id.phone_imageView);
        CustomFontTextView removeBtnTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.removeBtnTextView);
        // removeAble is read on every bind, so a later setRemoveAble change shows only after rows
        // are rebound, for example via notifyDataSetChanged.
        removeBtnTextView.setVisibility(removeAble ? View.VISIBLE : View.GONE);
        final GymMember item = getItem(position);
        circleUserImgView.setUserInfo(item.getImage(), item.getSex());
        nameTextView.setText(item.getName());
        telTextView.setText(CommonUtil.getDisPhone(String.valueOf(item.getPhone())));
        phoneImageView.setPhone(item.getPhone());
        //删除
        removeBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onMemberRemoveListener) {
                    onMemberRemoveListener.onRemove(topLayout, position, item);
                }
            }
        });
        //点击某个数据
        itemDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onMemberItemDataClickListener) {
                    onMemberItemDataClickListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Overrides the career-based default set in the constructor.
     */
    public void setRemoveAble(boolean removeAble) {
        this.removeAble = removeAble;
    }

    public void setOnMemberRemoveListener(OnMemberRemoveListener onMemberRemoveListener) {
        this.onMemberRemoveListener = onMemberRemoveListener;
    }

    public void setOnMemberItemDataClickListener(OnMemberItemDataClickListener onMemberItemDataClickListener) {
        this.onMemberItemDataClickListener = onMemberItemDataClickListener;
    }
}
