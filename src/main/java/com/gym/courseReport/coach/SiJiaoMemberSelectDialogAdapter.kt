/*
 * List adapter for the member picker, where each row shows a member's avatar, name, formatted
 * phone, a selection tick and a call button. The tick appears only after setShowSelectItem(true).
 * The call button appears only while showPhoneBtn is true and the logged-in career is one of the
 * four manager careers checked once in init.
 */
package com.gym.courseReport.coach

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.member.PhoneImageView
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class SiJiaoMemberSelectDialogAdapter(context: Context, list: List<GymMember>) :
    IBaseAdapter<GymMember>(context, list, R.layout.sijiao_member_select_dialog_adapter) {
    private var isZhuGuan = false

    override fun getConvertView(convertView: View?, list: List<GymMember>, position: Int) {
        val selectImage = ViewHolder.getView(convertView, R.id.selectImage)as ImageView
        val img =
            ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)as CommonCircleUserImgView
        val name = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView) as CustomFontTextView
        val tel = ViewHolder.getView(convertView, R.id.tel_textView) as CustomFontTextView
        val phoneImageView =
            ViewHolder.getView(convertView, R.id.phone_ImageView) as PhoneImageView
        val item = list[position]
        val isSelected = item.isSelected
        val sex = item.sex
        val phone = item.phone
        val ctime = item.ctime
        img.setUserInfo(item.image, sex)
        name.text = item.name
        tel.text = CommonUtil.getDisPhone(phone)
        // The icon follows each GymMember's own isSelected flag, so changing a selection means
        // updating the item and then refreshing the list.
        selectImage.setImageResource(if (isSelected) R.drawable.gou_selected else R.drawable.un_selected_circle_icon)
        selectImage.setVisibility(if (showSelectItem) View.VISIBLE else View.GONE)
        phoneImageView.visibility = if (showPhoneBtn and isZhuGuan) View.VISIBLE else View.GONE
        phoneImageView.setPhone(item.phone)
    }

    private var showSelectItem = false
    fun setShowSelectItem(showSelectItem: Boolean) {
        this.showSelectItem = showSelectItem
        notifyDataSetChanged()
    }

    private var showPhoneBtn: Boolean= true

    /**
     * Unlike setShowSelectItem this does not call notifyDataSetChanged, so rows already on screen
     * change only when they are next bound.
     */
    fun setShowPhoneBtn(showPhoneBtn: Boolean) {
        this.showPhoneBtn = showPhoneBtn
    }

    /**
     * This runs after the field initializers above, so it replaces the false default of isZhuGuan;
     * the career is read once for each adapter.
     */
    init {
        val career = PrefUtil.getCareer()
        isZhuGuan =
            Career.SALES_MGR.career == career || Career.COACH_MGR.career == career || Career.MGR.career == career || Career.SUPPER_MGR.career == career
    }
}
