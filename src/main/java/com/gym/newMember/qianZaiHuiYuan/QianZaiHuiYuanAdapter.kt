/*
 * Binds each GymMember row of a swipeable list: avatar, name, acquisition time, recommender,
 * level, intention, an expired-card marker and a phone button. The logged-in career, read once at
 * construction, decides whether the remove and alter buttons appear. notifyDataSetChanged can
 * later switch remove off for sales logins. Taps are passed to two optional host listeners:
 * onMemberRemoveListener for remove, and onCommonAdapterClickListener for row taps and alter. Once
 * removeAble turns false it never turns true again in this adapter.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.init.SysConfigHelper
import com.gym.member.GymMember
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PhoneImageView
import com.gym.member.detail.MemberInfoHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.CareerUtils
import com.gym.util.DateUtil
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class QianZaiHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.qianzaihuiyuan_adapter) {

    /**
     * Set by the host; while null, tapping remove does nothing.
     */
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    /**
     * True for the seven careers checked in init. notifyDataSetChanged can only narrow it, never
     * restore it.
     */
    private var removeAble: Boolean = false
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null
    /**
     * Controls only the alter button, which reassigns the member's sales owner.
     */
    private var isSaleMgr = false

    init {
        val career = PrefUtil.getCareer()
        // Example: a COACH login gets removeAble true and isSaleMgr false, so remove shows and
        // alter stays hidden.
        removeAble = career == Career.SALES.career || career == Career.SALES_MGR.career || career == Career.COACH.career
                || career == Career.COACH_MGR.career || career == Career.MGR.career
                || career == Career.SUPPER_MGR.career
                || career == Career.SALES_LEADER.career
        isSaleMgr = career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career

    }

    /**
     * Views are fetched through ViewHolder on every bind, and pos indexes the list passed in.
     */
    override fun getConvertView(view: View?, list: List<GymMember>, pos: Int) {
        val swipeMenuLayoutA: SwipeMenuLayoutA = ViewHolder.getView(view, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA
        val dataLayout: LinearLayout = ViewHolder.getView(view, R.id.dataLayout) as LinearLayout
        val headImgCommonCircleUserImgView = ViewHolder.getView(view, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(view, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val cardExpiredTextView = ViewHolder.getView(view, R.id.cardExpiredTextView) as CustomFontTextView
        val subTextView = ViewHolder.getView(view, R.id.subTextView) as CustomFontTextView
        val introduceNameTextView = ViewHolder.getView(view, R.id.introduceNameTextView) as CustomFontTextView
        val levelTextView = ViewHolder.getView(view, R.id.levelTextView) as CustomFontTextView
        val intentionTextView = ViewHolder.getView(view, R.id.intentionTextView) as CustomFontTextView
        val phoneImageView = ViewHolder.getView(view, R.id.phone_imageView) as PhoneImageView
        val removeBtnTextView = ViewHolder.getView(view, R.id.removeBtnTextView) as CustomFontTextView
        // Visibility is set on every bind, because a recycled row view keeps whatever state its
        // previous row left.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE
        val alterBtnTextView = ViewHolder.getView(view, R.id.alterBtnTextView) as CustomFontTextView
        alterBtnTextView.visibility = if (isSaleMgr) View.VISIBLE else View.GONE
        
        val gymMember = list[pos]

        val headImg = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val time = gymMember.potential_time
        val phone = gymMember.phone
        val level = gymMember.level
        val intention = gymMember.intention
        val cardStatus = gymMember.card_status
        val recommendName = gymMember.recommend_name

        headImgCommonCircleUserImgView.setUserInfo(headImg, sex)
        nameTextView.text = name
        // A zero time means no date, so a placeholder is shown instead of formatting the epoch.
        subTextView.text = "获取日期: " + if (0L == time) "无" else DateUtil.formatSpecialTime(time)

        // A null or empty recommender gives empty text, which also clears a stale name left on a
        // recycled view.
        introduceNameTextView.text = if (recommendName!=null&&recommendName.isNotEmpty()) "介绍人: $recommendName" else ""
        // Only card_status 2 shows the expired marker; every other value hides it.
        cardExpiredTextView.visibility = if (2 == cardStatus) View.VISIBLE else View.GONE
        phoneImageView.setPhone(phone.toString())
        levelTextView.text = MemberInfoHelper.getLevelText2(level)
        intentionTextView.text = MemberInfoHelper.getIntentionText2(intention)
        // Listeners are replaced on each bind so they capture this row's pos and member. The swipe
        // layout is passed along so the listener can handle the open menu.
        removeBtnTextView.setOnClickListener {
            onMemberRemoveListener?.onRemove(swipeMenuLayoutA, pos, gymMember)
        }
        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(pos, gymMember)
        }

        // After notifying the listener, alter closes the swipe menu itself, while remove leaves
        // that to its listener.
        alterBtnTextView.setOnClickListener {
            this.onCommonAdapterClickListener?.onAlterSales(pos, gymMember)
            swipeMenuLayoutA.smoothClose()
        }

    }

    /**
     * The flag is narrowed before super so the rebinds it triggers already use the new value.
     */
    override fun notifyDataSetChanged() {
        if (CareerUtils.isSalesLogin()) {
            removeAble = removeAble && SysConfigHelper.isAllowSellGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
