/*
 * Binds one customer row per GymMember in a swipeable list, showing the avatar, name, a phone
 * control and an info line built from registration time and introducer. Which action buttons a row
 * shows is decided once, in the constructor, from the stored career, so every row of one adapter
 * instance behaves the same. Taps are not handled here. They go to two nullable listeners that the
 * owning view assigns after construction, and a listener left null makes its tap do nothing.
 */
package com.gym.newMember.neverHasCards

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PhoneImageView
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.DateUtil
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class CongWeiBanKaKeHuAdapter (context: Context, list: List<GymMember>)
    : IBaseAdapter<GymMember>(context, list, R.layout.cong_wei_banka_kehu_adapter) {

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null

    var onMemberRemoveListener: OnMemberRemoveListener? = null

    private var removeAble = false
    private var isSaleMgr = false

    init {
        val career = PrefUtil.getCareer()
        // Seven careers get the remove button; any other value, including one not in this list,
        // hides it.
        removeAble = when(career) {
            //显示删除按钮
            Career.SALES.career, Career.SALES_MGR.career, Career.COACH.career,
            Career.COACH_MGR.career, Career.MGR.career,Career.SUPPER_MGR.career, Career.SALES_LEADER.career-> true
            else -> false
        }

        //显示调整会员按钮
        isSaleMgr = when(career) {
            // Only these two careers see the alter button, so a plain SALES user can remove
            // members but cannot move them.
            Career.SALES_MGR.career, Career.SALES_LEADER.career-> true
            else -> false
        }
    }

    override fun getConvertView(convertView: View, list: List<GymMember>, position: Int) {
        val swipeMenuLayoutA: SwipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA)
        val dataLayout: LinearLayout = ViewHolder.getView(convertView, R.id.dataLayout)
        val commonCircleUserImgView: CommonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView)
        val infoTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView)
        val phoneImageView: PhoneImageView = ViewHolder.getView(convertView, R.id.phone_imageView)

        val removeBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView)
        removeBtnTextView.visibility = if(removeAble) View.VISIBLE else View.GONE

        //转让会员
        val alterBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.alterBtnTextView)
        alterBtnTextView.visibility = if(isSaleMgr) View.VISIBLE else View.GONE
        // The row reads the list passed into this call at position, so position must be within
        // that list's bounds.
        val member = list[position]
        val title = member.name
        val icon = member.image
        val sex = member.sex
        val phoneText = member.phone
        val ctime = member.ctime
        val introducer = member.recommend_name
        // With no introducer the suffix is empty, so the info line ends after the date and its
        // trailing spacing.
        val staffAndIntroducerText = if(introducer.isNullOrEmpty()) "" else "介绍人: $introducer"

        commonCircleUserImgView.setUserInfo(icon, sex)

        nameTextView.text = title
        phoneImageView.setPhone(phoneText.toString())
        // A ctime of 0 is treated as unknown and shown as a fixed placeholder; any other value is
        // formatted by DateUtil.formatSpecialTime.
        infoTextView.text = "注册日期: ${if(0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}    $staffAndIntroducerText"

        removeBtnTextView.setOnClickListener {
            // The swipe layout is passed along so the listener can close this row's menu once the
            // removal finishes.
            onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, member)
        }

        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, member)
        }

        alterBtnTextView.setOnClickListener {
            onCommonAdapterClickListener?.onAlterSales(position, member)
        }
    }
}
