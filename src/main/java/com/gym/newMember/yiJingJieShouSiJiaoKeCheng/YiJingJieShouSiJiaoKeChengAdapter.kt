/*
 * Binds member rows, each with avatar, name, expiry date, phone and swipe buttons for changing the
 * coach, assigning one or removing the member. Which buttons show depends on a career flag read
 * once from preferences when the adapter is built and on whether the member's coach_id is 0. All
 * row and button taps go through one optional listener, and each button tap also closes the swipe
 * menu.
 */
package com.gym.newMember.yiJingJieShouSiJiaoKeCheng

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.member.PhoneImageView
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.DateUtil
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class YiJingJieShouSiJiaoKeChengAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.yijing_guoqi_shixiao_de_sijaio_kehu_adapter) {

    override fun getConvertView(convertView: View, list: List<GymMember>, position: Int) {
        val swipeMenuLayout = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA

        val dataLayout = ViewHolder.getView(convertView, R.id.dataLayout) as LinearLayout
        val iconImageView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val telTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.telTextView) as CustomFontTextView
        val phoneImageView = ViewHolder.getView(convertView, R.id.phone_ImageView) as PhoneImageView
        val alterCoachBtnTextView = ViewHolder.getView(convertView, R.id.alterCoachBtnTextView) as CustomFontTextView
        val distributeCoachBtnTextView = ViewHolder.getView(convertView, R.id.distributeCoachBtnTextView) as CustomFontTextView
        val removeBtnTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView) as CustomFontTextView

        val item = list[position]
        val image = item.image//头像
        val sex = item.sex
        val name = item.name//姓名
        val expired_time = item.expired_time //过期日期


        val coach_id = item.coach_id

        // The phone view gets the raw value from the member record.
        phoneImageView.setPhone(item.phone)


        // Every branch sets all three buttons, so a row view reused for a later item keeps no
        // visibility from an earlier one.
        if (this.isCoachCareerType) {
            //如果是教练经理
            if (this.isCoachMgr) {
                // For a coach manager, coach_id 0 shows only the assign button; any other id, e.g.
                // 7, shows change and remove instead.
                distributeCoachBtnTextView.visibility = if (coach_id == 0) View.VISIBLE else View.GONE
                alterCoachBtnTextView.visibility = if (coach_id == 0) View.GONE else View.VISIBLE
                removeBtnTextView.visibility = if (coach_id == 0) View.GONE else View.VISIBLE
            } else {
                //如果是教练
                alterCoachBtnTextView.visibility = View.GONE
                distributeCoachBtnTextView.visibility = View.GONE
                // A plain coach never sees change or assign, and removal depends on the flag
                // computed in init.
                removeBtnTextView.visibility = if (this.removeAble) View.VISIBLE else View.GONE
            }
        } else {
            // Members of any career other than coach or coach manager see none of the three
            // buttons.
            alterCoachBtnTextView.visibility = View.GONE
            distributeCoachBtnTextView.visibility = View.GONE
            removeBtnTextView.visibility = View.GONE
        }

        iconImageView.setUserInfo(image, sex)

        nameTextView.text = name

        // An expired_time of 0 leaves only the label with no date after it.
        telTextView.text = "过期日期: " + if (0L == expired_time) "" else DateUtil.formatSpecialTime(expired_time)


        // A tap on the row body only notifies the listener and does not touch the swipe menu.
        dataLayout.setOnClickListener { if (null != onCommonAdapterClickListener) onCommonAdapterClickListener!!.onItemClick(position, item) }
        // The menu is closed even when no listener is set, so the swipe always collapses after a
        // tap on a button.
        alterCoachBtnTextView.setOnClickListener {
            if (null != onCommonAdapterClickListener) onCommonAdapterClickListener!!.onAlterCoach(position, item)
            swipeMenuLayout.smoothClose()
        }
        distributeCoachBtnTextView.setOnClickListener {
            if (null != onCommonAdapterClickListener) onCommonAdapterClickListener!!.onDistributeCoach(position, item)
            swipeMenuLayout.smoothClose()
        }
        removeBtnTextView.setOnClickListener {
            if (null != onCommonAdapterClickListener) onCommonAdapterClickListener!!.onDel(position, item)
            swipeMenuLayout.smoothClose()
        }
    }

    /**
     * Set by the owner after construction; while it is null, taps do nothing beyond closing the
     * menu.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null

    /**
     * These flags are set once in init, so a career change after the adapter is built has no
     * effect until a new adapter is created.
     */
    private var isCoachMgr = false
    private var isCoachCareerType = false
    private var removeAble = false

    init {
        val career = PrefUtil.getCareer()
        isCoachMgr = career == Career.COACH_MGR.career
        isCoachCareerType = career == Career.COACH.career || career == Career.COACH_MGR.career
        // Removal needs both a coach-type career (coach or coach manager) and the preference
        // allowing coaches to take and release members.
        removeAble = isCoachCareerType && PrefHelper.isAllowCoachGetAndReleaseMember()
    }

}
