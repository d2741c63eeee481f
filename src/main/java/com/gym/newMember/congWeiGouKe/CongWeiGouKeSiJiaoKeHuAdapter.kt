/*
 * Binds each GymMember row (avatar, name, registration date, phone) and shows swipe-menu buttons
 * according to the logged-in career. Clicks are forwarded to the two optional listeners. The
 * career flags are read once when the adapter is built. removeAble can only be narrowed
 * afterwards, in notifyDataSetChanged.
 */
package com.gym.newMember.congWeiGouKe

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

class CongWeiGouKeSiJiaoKeHuAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.cong_wei_gou_ka_sijiao_kehu_adapter){
    private val isCoachMgr: Boolean = PrefUtil.getCareer() == Career.COACH_MGR.career
    private val isCoachCareerType: Boolean = (PrefUtil.getCareer() == Career.COACH.career || PrefUtil.getCareer() == Career.COACH_MGR.career)
    /**
     * Starts true only for coaches or coach managers when PrefHelper allows getting and releasing
     * members; notifyDataSetChanged can later only turn it off.
     */
    private var removeAble: Boolean = isCoachCareerType && PrefHelper.isAllowCoachGetAndReleaseMember()
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember> ?= null

    /**
     * @param convertView convertView或item的根布局
     * @param mList       数据源
     * @param position    item索引
     */
    override fun getConvertView(convertView: View?, mList: MutableList<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)
        val dataLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.dataLayout)
        // These two ids come from the com.smartfuns.gym R class, not com.gym.R.
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val subTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.subTextView)
        val phoneImageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phone_imageView)
        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)
        val alterCoachBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.alterCoachBtnTextView)
        val distributeCoachBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.distributeCoachBtnTextView)
        val gymMember = mList[position]

        val img = gymMember.image
        val name = gymMember.name
        val sex = gymMember.sex
        val ctime = gymMember.ctime
        val phone = gymMember.phone
        val coach_id = gymMember.coach_id

        commonCircleUserImgView.setUserInfo(img, sex)
        nameTextView.text = name
        // A ctime of 0 shows "无" instead of a formatted date.
        subTextView.text = "注册日期: ${if (0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}"
        phoneImageView.setPhone(phone.toString())

        // Example: a coach manager sees only the distribute button when coach_id is 0, and the
        // alter and remove buttons otherwise. A plain coach sees only remove, and only while
        // removeAble holds. Any other career sees none of the three buttons.
        if (isCoachCareerType) {
            if (isCoachMgr) {
                alterCoachBtnTextView.visibility = if (0 == coach_id) View.GONE else View.VISIBLE
                removeBtnTextView.visibility = if (0 == coach_id) View.GONE else View.VISIBLE
                distributeCoachBtnTextView.visibility = if (0 == coach_id) View.VISIBLE else View.GONE
            } else {
                alterCoachBtnTextView.visibility = View.GONE
                removeBtnTextView.visibility = if (!removeAble) View.GONE else View.VISIBLE
                distributeCoachBtnTextView.visibility = View.GONE
            }
        } else {
            alterCoachBtnTextView.visibility = View.GONE
            removeBtnTextView.visibility = View.GONE
            distributeCoachBtnTextView.visibility = View.GONE
        }

        // Listeners are reassigned on every bind so a recycled row's buttons act on the member and
        // position bound last.
        removeBtnTextView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The swipe layout is handed to the listener rather than closed here, so closing
                // it after removal is left to the listener.
                onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, gymMember)
            }
        })

        dataLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onItemClick(position, gymMember)
            }

        })

        distributeCoachBtnTextView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onDistributeCoach(position, gymMember)
                // Closes the swipe menu after forwarding, so the row is not left open behind the
                // next screen.
                swipeMenuLayoutA.smoothClose()
            }

        })

        alterCoachBtnTextView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onAlterCoach(position, gymMember)
                swipeMenuLayoutA.smoothClose()
            }

        })

    }

    override fun notifyDataSetChanged() {
        if (CareerUtils.isCoachLogin()) {
            // The flag is only ever ANDed, so once the system config disallows it, remove stays
            // hidden for this adapter's lifetime.
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
