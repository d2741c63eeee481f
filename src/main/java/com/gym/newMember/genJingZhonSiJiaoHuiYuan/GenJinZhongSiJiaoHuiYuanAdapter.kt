/*
 * Binds each GymMember into a swipeable row that shows the avatar, name, last follow-up date and
 * latest follow-up record. If the last follow-up is older than 7, 30 or 60 days, a tag is added
 * after the name. The record's icon and text depend on the member's type code. Remove and
 * change-coach buttons are shown based on the logged-in career, decided in init and narrowed again
 * in notifyDataSetChanged. Their clicks go to two optional listeners set by the host.
 */
package com.gym.newMember.genJingZhonSiJiaoHuiYuan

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
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.CareerUtils
import com.gym.util.DateUtil
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

/**
 * 跟进中私教会员：
 *  超过7/30/60天未跟进时在姓名后标注，并显示最后跟进日期和跟进记录
 */
class GenJinZhongSiJiaoHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.genjinzhong_sijiao_huiyuan_adapter) {

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null
    var onMemberRemoveListener: OnMemberRemoveListener? = null

    private var removeAble = false//移除
    private var isCoachMgr = false//教练经理

    /**
     * Start of today, taken once when the adapter is built, so it does not advance while the
     * adapter lives. The thresholds below are in the same seconds unit.
     */
    var nowTime = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000)
    /**
     * 1000*60*60*24*7 = 604,800,000 still fits in an Int, giving 604,800 seconds. The 30-day
     * product (2,592,000,000) would overflow an Int, which is why the next two lines start with
     * 1000L. They give 2,592,000 and 5,184,000 seconds.
     */
    var dayTime7 = (1000 * 60 * 60 * 24 * 7).toLong() / 1000
    var dayTime30 = (1000L * 60 * 60 * 24 * 30) / 1000
    var dayTime60 = (1000L * 60 * 60 * 24 * 60) / 1000


    init {
        val career = PrefUtil.getCareer()
        removeAble = (career == Career.SALES.career
                || career == Career.SALES_MGR.career
                || career == Career.COACH.career
                || career == Career.COACH_MGR.career
                || career == Career.MGR.career
                || career == Career.SUPPER_MGR.career
                || career == Career.SALES_LEADER.career)
        // Coaches keep the remove button only if the stored setting allows them to get and release
        // members.
        if (CareerUtils.isCoachLogin()) {
            removeAble = removeAble && PrefHelper.isAllowCoachGetAndReleaseMember()
        }

        isCoachMgr = (career == Career.COACH_MGR.career)
    }

    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {
        val view = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)

        val dataLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.dataLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val subTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.subTextView)
        val msgTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.msgTextView)

        val phone_imageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phone_imageView)

        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)
        // Visibility is set on every bind because rows are reused across positions.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE

        //更改教练按钮，仅教练经理可见
        val alterBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.alterBtnTextView)
        alterBtnTextView.visibility = if (isCoachMgr) View.VISIBLE else View.GONE

        val gymMember = list[position]
        val image = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val ctime = gymMember.ctime
        val phone = gymMember.phone
        val type = gymMember.type
        val content = gymMember.content

        val time = nowTime - ctime

        commonCircleUserImgView.setUserInfo(image, sex)

        nameTextView.text = name
        // The largest threshold is checked first. For example, 45 days gives time = 3,888,000,
        // which exceeds 2,592,000 but not 5,184,000, so the >30 tag is shown. Exactly 7 days gets
        // no tag because the comparisons are strict. A ctime of 0 makes time larger than 60 days.
        if (time > dayTime60) {
            nameTextView.text = name + "  (>60天未跟进)"
        } else if (time > dayTime30) {
            nameTextView.text = name + "  (>30天未跟进)"
        } else if (time > dayTime7) {
            nameTextView.text = name + "  (>7天未跟进)"
        }

        subTextView.text = "最后跟进日期: ${if (0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}"
        phone_imageView.setPhone(phone.toString())
        // Default text with the prefix; types 1 to 4 below replace it, and any other type keeps
        // it.
        msgTextView.text = "跟进记录: " + (if (content.isNullOrEmpty()) "无" else content)

        when (type) {
            1 -> {
                ViewHelper.setLeftCompoundDrawables(context, msgTextView, 0)
                msgTextView.text = if (content.isNullOrEmpty()) "无" else content
            }
            2 -> {
                ViewHelper.setLeftCompoundDrawables(context, msgTextView, R.drawable.tel_follow_icon)
                msgTextView.text = content
            }
            3 -> {
                ViewHelper.setLeftCompoundDrawables(context, msgTextView, R.drawable.msg_follow_icon)
                msgTextView.text = content
            }
            4 -> {
                ViewHelper.setLeftCompoundDrawables(context, msgTextView, 0)
                msgTextView.text = "[图片]"
            }
        }

        //移除
        removeBtnTextView.setOnClickListener {
            // The swipe row itself is passed along with the position and member.
            onMemberRemoveListener?.onRemove(view, position, gymMember)
        }

        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, gymMember)
        }

        //更改教练
        alterBtnTextView.setOnClickListener {
            onCommonAdapterClickListener?.onAlterCoach(position, gymMember)
            // Only the change-coach action closes the swipe menu after notifying the listener.
            view.smoothClose()
        }
    }

    override fun notifyDataSetChanged() {
        if (CareerUtils.isCoachLogin()) {
            // Because this ANDs with the current value, a refresh can only turn removal off, never
            // back on.
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }

        super.notifyDataSetChanged()
    }

}
