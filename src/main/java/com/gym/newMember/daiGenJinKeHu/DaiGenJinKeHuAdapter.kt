/*
 * Binds each GymMember to a swipeable list row and routes the row's taps to two listeners set by
 * the owner. The user's career, read once from PrefUtil when the adapter is built, decides whether
 * every row shows the remove and alter buttons. Each bind shows the avatar, name, phone,
 * acquisition date and introducer, and marks rows whose card_status is 2. Remove taps go to
 * onMemberRemoveListener together with the row's swipe layout; row taps and alter taps go to
 * onCommonAdapterClickListener.
 */
package com.gym.newMember.daiGenJinKeHu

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

class DaiGenJinKeHuAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.dai_gen_jin_kehu_adapter) {
    /**
     * Computed only in init, so a career change takes effect only in a newly built adapter.
     */
    private var removeAble = false
    private var isSaleMgr = false
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null

    init {
        val career = PrefUtil.getCareer()
        // True for seven careers: sales, sales manager, coach, coach manager, manager, SUPPER_MGR
        // and sales leader.
        removeAble = (career == Career.SALES.career || career == Career.SALES_MGR.career
                || career == Career.COACH.career || career == Career.COACH_MGR.career
                || career == Career.MGR.career || career == Career.SUPPER_MGR.career
                || career == Career.SALES_LEADER.career)
        // Only sales manager and sales leader see the alter button, a subset of the careers that
        // may remove.
        isSaleMgr = career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career
    }

    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)
        val dataLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.dataLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val infoTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.infoTextView)
        val phoneImageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phone_imageView)
        val yiShiXiaoTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.yiShiXiaoTextView)
        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)
        // Visibility is set on every bind because a reused row view keeps whatever was set for a
        // previous row.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE
        val alterBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.alterBtnTextView)
        alterBtnTextView.visibility = if (isSaleMgr) View.VISIBLE else View.GONE

        val gymMember = list[position]
        val image: String? = gymMember.image
        val name: String? = gymMember.name
        val sex: Int = gymMember.sex
        val phone: String? = gymMember.phone
        val get_time: Long = gymMember.get_time
        val recommendName = gymMember.recommend_name
        // The introducer part is left out entirely when recommend_name is null or empty.
        val introducerStr = if (!recommendName.isNullOrEmpty()) "介绍人: $recommendName" else ""
        val card_status: Int = gymMember.card_status
        // Only card_status 2 shows this marker; every other value hides it.
        yiShiXiaoTextView.visibility = if (2 == card_status) View.VISIBLE else View.GONE

        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.text = name
        phoneImageView.setPhone(phone.toString())
        // A get_time of 0 is shown as "无" instead of a formatted date, giving "获取日期: 无" followed
        // by the introducer text if there is one.
        infoTextView.text = "获取日期: ${if (0L == get_time) "无" else DateUtil.formatSpecialTime(get_time)}    $introducerStr"

        // The handlers capture this bind's position and member, but read the listener only at
        // click time. A listener set after binding still works, and a null listener makes the tap
        // do nothing.
        removeBtnTextView.setOnClickListener {
            if (null != onMemberRemoveListener) {
                // The swipe layout is passed along so the receiver can close the opened menu once
                // the removal finishes.
                onMemberRemoveListener!!.onRemove(swipeMenuLayoutA, position, gymMember)
            }
        }
        dataLayout.setOnClickListener {
            if (null != onCommonAdapterClickListener) {
                onCommonAdapterClickListener!!.onItemClick(position, gymMember)
            }
        }
        alterBtnTextView.setOnClickListener {
            if (null != onCommonAdapterClickListener) {
                onCommonAdapterClickListener!!.onAlterSales(position, gymMember)
            }
        }
    }
}
