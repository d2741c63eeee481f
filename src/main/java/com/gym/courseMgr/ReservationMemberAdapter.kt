/*
 * Binds a list of GymMember rows, each showing an avatar built from image and sex, the name, a
 * display form of the phone, and the available reservation count. Row taps go to an optional
 * listener along with the row's position and member.
 */
package com.gym.courseMgr

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.member.GymMember
import com.gym.util.CommonUtil
import com.gym.util.ViewHolder

class ReservationMemberAdapter(context: Context, list: List<GymMember>) :
    IBaseAdapter<GymMember>(context, list, R.layout.reservation_member_adapter) {

    /**
     * While null, row taps do nothing; the listener is read at tap time, so it can be set after
     * the adapter is created.
     */
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<GymMember>? = null

    override fun getConvertView(
        convertView: View,
        list: MutableList<GymMember>,
        position: Int
    ) {
        val userImgView =
            ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView =
            ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView) as CustomFontTextView
        val telTextView =
            ViewHolder.getView(convertView, R.id.tel_textView) as CustomFontTextView
        val countTextView =
            ViewHolder.getView(convertView, R.id.count_textView) as CustomFontDigitTextView

        val bean = getItem(position) as GymMember
        val sex = bean.sex
        val count = bean.availableReservationCount
        userImgView.setUserInfo(bean.image, sex)
        nameTextView.setText(bean.name)
        // The phone goes through toString before CommonUtil.getDisPhone turns it into the
        // displayed text.
        telTextView.setText(CommonUtil.getDisPhone(bean.phone.toString()))
        countTextView.setText(count.toString())

        // Each bind sets a new listener that replaces the old one, so a recycled row reports its
        // current position and member.
        convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCommonAdapterItemClickListener?.onItemClick(position, bean)
            }
        })
    }

}
