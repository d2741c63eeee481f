/*
 * Binds each GymMember to a swipeable row that shows the avatar, the name, the registration date
 * and the phone, plus remove and change-coach buttons. Whether these buttons are visible depends
 * on the logged-in career: removeAble is set in init and narrowed again for coaches in
 * notifyDataSetChanged, while isCoachMgr is fixed once. Clicks are not handled in the adapter.
 * They are forwarded with the position and the member to onCommonAdapterClickListener or
 * onMemberRemoveListener, both assigned by the owner.
 */
package com.gym.newMember.woDeXueYuan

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
import com.gym.util.ViewHolder

/**
 * 我的学员列表适配器
 */

class WoDeXueYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.wo_de_xue_yuan_adapter) {

    /**
     * Assigned by the owner. While either listener is null, the matching clicks are dropped.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    /**
     * Once false it stays false for this adapter, because every later check combines it with AND.
     */
    private var removeAble = false
    // 是否是健身教练管理员
    private var isCoachMgr = false

    init {
        // Only the seven listed careers may remove; any other career value leaves removeAble
        // false.
        val career = PrefUtil.getCareer()
        // 是否可以移除会员
        removeAble = (career == Career.SALES.getCareer()
                || career == Career.SALES_MGR.getCareer()

                || career == Career.COACH.getCareer()
                || career == Career.COACH_MGR.getCareer()

                || career == Career.MGR.getCareer()
                || career == Career.SUPPER_MGR.getCareer()

                // 销售主管
                || career == Career.SALES_LEADER.getCareer())

        // A coach also needs the PrefHelper setting. For example, COACH with that setting off ends
        // with removeAble false.
        if (CareerUtils.isCoachLogin()
                ) {
            removeAble = removeAble && PrefHelper.isAllowCoachGetAndReleaseMember()
        }

        // Only COACH_MGR sees the change-coach button; COACH and the other managers do not.
        isCoachMgr = career == Career.COACH_MGR.getCareer()
    }
    
    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA
        val dataLayout = ViewHolder.getView(convertView, R.id.dataLayout) as LinearLayout

        val commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val subTextView = ViewHolder.getView(convertView, R.id.subTextView) as CustomFontTextView
        val phoneImageView = ViewHolder.getView(convertView, R.id.phone_imageView) as PhoneImageView

        val removeBtnTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView) as CustomFontTextView
        // Visibility is set on every bind because rows are recycled and may carry a previous
        // state.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE

        val alterBtnTextView = ViewHolder.getView(convertView, R.id.alterBtnTextView) as CustomFontTextView
        // 健身管理员
        alterBtnTextView.visibility = if (isCoachMgr) View.VISIBLE else View.GONE

        val gymMember = list[position]

        val imgKey = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val lastTime = gymMember.ctime
        val phone = gymMember.phone

        commonCircleUserImgView.setUserInfo(imgKey, sex)
        nameTextView.setText(name)
        // A ctime of 0 shows "无"; any other value is formatted with DateUtil.formatSpecialTime.
        subTextView.setText("注册日期: ${if (0L == lastTime) "无" else DateUtil.formatSpecialTime(lastTime)}")
        phoneImageView.setPhone(phone.toString())

        // Listeners are reassigned on each bind so that a recycled row reports its current
        // position and member.
        removeBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 事件处理
                onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, gymMember)
            }
        })

        dataLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 事件处理
                if (null != onCommonAdapterClickListener) {
                    onCommonAdapterClickListener?.onItemClick(position, gymMember)
                }
            }
        })

        alterBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 事件处理
                onCommonAdapterClickListener?.onAlterCoach(position, gymMember)

                // 关闭这个菜单
                swipeMenuLayoutA.smoothClose()
            }
        })
    }

    /**
     * 教练登录时按系统配置重新判断是否可以移除会员
     */
    override fun notifyDataSetChanged() {
        
        if (CareerUtils.isCoachLogin()
                ) {
            // This re-check reads SysConfigHelper, while init reads PrefHelper. Because of the
            // AND, it can only hide the remove button, never bring it back.
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }
        // Called after the flag update so that the rebound rows see the new removeAble value.
        super.notifyDataSetChanged()
    }
}
