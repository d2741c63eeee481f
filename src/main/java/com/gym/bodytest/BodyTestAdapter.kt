/*
 * Binds each GymMember to a body_test_adapter row showing an avatar, a name, a secondary line and
 * a status line. Which text appears depends on career flags read once when the adapter is built. A
 * tap on the row goes to onCommonAdapterClickListener, which BodyTestActivity sets to open its
 * entry-method dialog. A tap on the avatar opens the member detail page through PageEntrance.
 */
package com.gym.bodytest

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.member.detail.MemberInfoHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.CareerUtils
import com.gym.util.CommonUtil
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class BodyTestAdapter(context: Context?, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.body_test_adapter) {
    /**
     * These flags are read only at construction, so a later career change does not affect rows
     * bound by this adapter.
     */
    private var isMgr = CareerUtils.isMgr()
    private var isCoach = CareerUtils.isCoachType(PrefUtil.getCareer())
    /**
     * 点击监听器
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null

    @SuppressLint("SetTextI18n")
    override fun getConvertView(convertView: View, list: MutableList<GymMember>, position: Int) {
        val dataLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.dataLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val telTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.telTextView)
        val stateTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.stateTextView)

        val gymMember = list[position]
        val name = gymMember.name
        val ctime = gymMember.ctime//创建时间
        val phone = gymMember.phone
        val cardState = gymMember.card_status
        val state = gymMember.pl_status

        commonCircleUserImgView.setUserInfo(gymMember.image, gymMember.sex)
        nameTextView.text = name
        // Managers see the phone number through CommonUtil.getDisPhone. Everyone else sees the
        // registration date, formatted from ctime as yyyy-MM-dd.
        telTextView.text = if (isMgr) CommonUtil.getDisPhone(phone) else "注册时间: " + DateHelper.timestampFormat(ctime, "yyyy-MM-dd")
        // Coaches see the pl_status text, and other users see the card status text.
        stateTextView.text = if (isCoach) MemberInfoHelper.getMemberPlStatusText2(state) else MemberInfoHelper.getCardStatusText3(cardState)

        // Listeners are set again on every bind, so a recycled row always reports its current
        // position and member.
        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, gymMember)
        }

        commonCircleUserImgView.setOnClickListener {
            PageEntrance.goToMemberDetailInfoActivity(context, gymMember.member_id)
        }
    }
}
