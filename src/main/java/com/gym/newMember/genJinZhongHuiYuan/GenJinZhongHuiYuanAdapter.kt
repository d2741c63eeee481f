/*
 * Binds each GymMember row of the follow-up list: avatar, name, last follow-up date, phone, and
 * the latest follow-up message. The role stored in PrefUtil decides once, at creation, whether the
 * remove and change-sales buttons are shown. Each row compares the member's ctime with the start
 * of today. Clicks are passed on to onMemberRemoveListener or onCommonAdapterClickListener, which
 * must be set by the owner.
 */
package com.gym.newMember.genJinZhongHuiYuan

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
import com.gym.util.PrefUtil
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class GenJinZhongHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.genjinzhong_huiyuan_adapter) {

    var onMemberRemoveListener: OnMemberRemoveListener? = null //移除
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null
    /**
     * Computed from the role at creation. notifyDataSetChanged can only turn it off, never back
     * on.
     */
    private var removeAble = false
    private var isSaleMgr = false
    /**
     * Start of today in seconds, fixed at creation. The day thresholds below are also in seconds.
     */
    var nowTime: Long = 0
    var dayTime7: Long = 0
    var dayTime30: Long = 0
    var dayTime60: Long = 0

    init {
        val career = PrefUtil.getCareer()
        // Seven roles get the remove button.
        removeAble = career == Career.SALES.career || career == Career.SALES_MGR.career
                || career == Career.COACH.career || career == Career.COACH_MGR.career || career == Career.MGR.career || career == Career.SUPPER_MGR.career
                || career == Career.SALES_LEADER.career
        // Only sales managers and sales leaders see the change-sales button.
        isSaleMgr = career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career
        nowTime = System.currentTimeMillis() / 1000
        nowTime = DateHelper.getDayStartTimestamp(nowTime)
        // 7 days is 604,800 s, 30 days is 2,592,000 s and 60 days is 5,184,000 s.
        dayTime7 = 60 * 60 * 24 * 7L
        dayTime30 = 60 * 60 * 24 * 30L
        dayTime60 = 60 * 60 * 24 * 60L
    }

    override fun getConvertView(convertView: View, list: MutableList<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)
        val dataLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.dataLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val subTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.subTextView)
        val msgTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.msgTextView)
        val phoneImageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phone_imageView)
        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)
        // Set on every bind because recycled views keep the visibility from their last use.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE
        val alterBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.alterBtnTextView)
        alterBtnTextView.visibility = if (isSaleMgr) View.VISIBLE else View.GONE

        val gymMember = list[position]

        val image = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val ctime = gymMember.ctime
        val phone = gymMember.phone
        val type = gymMember.type
        val content = gymMember.content

        // Seconds from the last follow-up to the start of today. A ctime of 0 gives a very large
        // value, so the row gets the >60 days label.
        val dVal = nowTime - ctime

        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.text = name

        // Checked from largest to smallest so only one label applies. Example: 40 days gives
        // 3,456,000 s, which is above 30 days but not above 60 days, so the row shows ">30天未跟进".
        if (dVal > dayTime60) {    //大于60天
            nameTextView.text = "$name  (>60天未跟进)"
        } else if (dVal > dayTime30){
            nameTextView.text = "$name  (>30天未跟进)"
        } else if (dVal > dayTime7) {
            nameTextView.text = "$name  (>7天未跟进)"
        }

        // A ctime of 0 shows "无" instead of a date.
        subTextView.text = "最后跟进日期: ${if (0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}"
        phoneImageView.setPhone(phone.toString())

        when (type) {
            1 -> {
                ViewHelper.setLeftCompoundDrawables(context, msgTextView, 0)
                // Only type 1 replaces null or empty content with "无". Types 2 and 3 show content
                // as given, with a phone or message icon.
                msgTextView.text = if (null == content || 0 >= content.length) "无" else content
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


        // Passes the swipe layout so the listener can close the menu for this row.
        removeBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, gymMember)
            }

        })

        dataLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onItemClick(position, gymMember)
            }

        })

        alterBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onAlterSales(position, gymMember)
            }
        })
    }


    override fun notifyDataSetChanged() {
        if (CareerUtils.isSalesLogin()) {
            // For sales logins, also requires the config to allow taking and releasing members.
            // This is checked on each refresh.
            removeAble = removeAble && SysConfigHelper.isAllowSellGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
