/*
 * Binds each GymMember to a row with avatar, name, registration date, phone button, a strip of
 * card labels and a swipe-to-remove button. Whether the remove button shows is decided once in
 * init from the stored career. notifyDataSetChanged can only narrow that choice further, and only
 * for sales logins. Clicks on the row and on the remove button go to the two listener fields,
 * along with the row position and member.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.init.SysConfigHelper
import com.gym.member.GymMember
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PhoneImageView
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.CareerUtils
import com.gym.util.DateUtil
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class ZhengShiHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.zhengshihuiyuan_adapter) {

    private var removeAble=false

    init {
        val career = PrefUtil.getCareer()
        // Seven careers may remove members. Any other career hides the remove button on every row.
        removeAble = career == Career.SALES.career || career == Career.SALES_MGR.career || career == Career.COACH.career || career == Career.COACH_MGR.career || career == Career.MGR.career || career == Career.SUPPER_MGR.career || career == Career.SALES_LEADER.career
    }
    override fun getConvertView(convertView: View?, list: List<GymMember>, position: Int) {
        val member = list[position]

        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)
        val dataLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.dataLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val subTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.subTextView)
        val phoneImageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phone_imageView)
        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)

        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE

        val autoFilledCardItemLayoutView = ViewHolder.getView<AutoFilledCardItemLayoutView>(convertView, R.id.autoFilledCardItemLayoutView)

        val image = member.image
        val name = member.name
        val sex = member.sex
        val ctime = member.ctime
        val phone = member.phone
        val card_list = member.card_list

        commonCircleUserImgView.setUserInfo(image, sex)

        nameTextView.text = name
        // A ctime of 0 shows "无" in place of a formatted date.
        subTextView.text = "注册日期: ${if (0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}"
        phoneImageView.setPhone(phone.toString())
        // showCardList runs even for an empty list, so a recycled row drops its old labels before
        // it is hidden.
        autoFilledCardItemLayoutView.showCardList(card_list)
        autoFilledCardItemLayoutView.visibility = if (card_list.isEmpty()) View.GONE else View.VISIBLE

        // The listener fields are read at click time, so listeners set after binding still take
        // effect. A null listener makes the click do nothing.
        removeBtnTextView.setOnClickListener {
            onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, member)
        }

        dataLayout.setOnClickListener {
            onMemberItemDataClickListener?.onItemClick(position, member)
        }
    }

    var onMemberItemDataClickListener: OnMemberItemDataClickListener? = null
    var onMemberRemoveListener: OnMemberRemoveListener? = null

    override fun notifyDataSetChanged() {
        if (CareerUtils.isSalesLogin()) {
            // This only ANDs, so once removeAble is false it stays false for this adapter, even if
            // the config allows it later.
            removeAble = removeAble && SysConfigHelper.isAllowSellGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
