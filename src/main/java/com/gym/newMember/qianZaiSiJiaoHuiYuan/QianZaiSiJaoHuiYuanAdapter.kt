/*
 * This adapter binds rows of potential members, each with a tappable data area and swipe-menu
 * remove and alter buttons. The logged-in career is read once at construction. Several roles may
 * remove members, and only coach managers see the alter button. Taps are passed to the two
 * optional listeners along with the row position and member. notifyDataSetChanged can further turn
 * off removal for logged-in coaches.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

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

class QianZaiSiJaoHuiYuanAdapter(context: Context, list: MutableList<out GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.qianzai_sijiao_huiyuan_adapter) {

     /**
      * Receives remove taps together with the row's swipe layout, so the handler can close or
      * animate it.
      */
     var onMemberRemoveListener: OnMemberRemoveListener? = null
     /**
      * Handles both the row tap (onItemClick) and the alter tap (onAlterCoach).
      */
     var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null
    private var removeAble = false
    private var isCoachMgr = false

    init {
        // The career is read only here, so a role change after construction is not reflected until
        // a new adapter is created.
        val career = PrefUtil.getCareer()
        removeAble = (career == Career.SALES.career || career == Career.SALES_MGR.career
                || career == Career.COACH.career || career == Career.COACH_MGR.career
                || career == Career.MGR.career || career == Career.SUPPER_MGR.career || career == Career.SALES_LEADER.career)
        isCoachMgr = (career == Career.COACH_MGR.career)
    }

    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA
        val dataLayout = ViewHolder.getView(convertView, R.id.dataLayout) as LinearLayout
        val userImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val subTextView = ViewHolder.getView(convertView, R.id.subTextView) as CustomFontTextView
        val levelTextView = ViewHolder.getView(convertView, R.id.levelTextView) as CustomFontTextView
        val phoneImageView = ViewHolder.getView(convertView, R.id.phone_imageView) as PhoneImageView
        val removeBtnTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView) as CustomFontTextView

        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE

        val alterBtnTextView = ViewHolder.getView(convertView, R.id.alterBtnTextView) as CustomFontTextView
        // Visibility is set on every bind so that reused row views always match the current flags.
        alterBtnTextView.visibility = if (isCoachMgr) View.VISIBLE else View.GONE

        val gymMember = list[position]

        val imgCode = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val pl_potential_time = gymMember.pl_potential_time
        val phone = gymMember.phone
        val level = gymMember.level

        userImgView.setUserInfo(imgCode, sex)
        nameTextView.text = name
        // A time of 0 counts as missing and shows 无 instead of a formatted date.
        subTextView.text = "获取日期: " + if (0L==pl_potential_time) "无" else DateUtil.formatSpecialTime(pl_potential_time)
        levelTextView.text = MemberInfoHelper.getLevelText2(level)
        phoneImageView.setPhone(phone.toString())

        removeBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position and member captured at bind time are passed, together with the
                // layout, so the listener can close the swipe menu itself.
                onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, gymMember)
            }
        })

        dataLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCommonAdapterClickListener?.onItemClick(position, gymMember)
            }
        })

        alterBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCommonAdapterClickListener?.onAlterCoach(position, gymMember)
                // After alter the swipe menu is closed here, while for remove the listener decides
                // what happens to the layout.
                swipeMenuLayoutA.smoothClose()
            }
        })
    }

    override fun notifyDataSetChanged() {

        // For a logged-in coach the && can only clear removeAble, and nothing sets it back. If the
        // config disallows coach get/release once, the remove button stays hidden for this
        // adapter's lifetime.
        if (CareerUtils.isCoachLogin()) {
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }

        super.notifyDataSetChanged()
    }
}
