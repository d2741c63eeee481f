/*
 * List adapter that fills one row per GymMember with the avatar, name, a selection mark, the
 * registration date and a level label. Every field is read from the item on each bind, so a row
 * always reflects the item's current state.
 */
package com.gym.newMember.daiFenPeiHuiYuan

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.util.DateUtil
import com.gym.util.ViewHolder

class DaiFenPeiMemberAdapter(context: Context, list: List<GymMember>) :
    IBaseAdapter<GymMember>(context, list, R.layout.daifenpei_member_adapter) {
    /**
     * This flag is read on every bind. Changing it affects only rows that are bound again
     * afterwards.
     */
    var showSelectItem: Boolean = true //是否显示item 选择按钮

    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {

        var selectImageView = ViewHolder.getView(convertView, R.id.selectImage) as ImageView
        var commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        var nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        var subTextView = ViewHolder.getView(convertView, R.id.subTextView) as CustomFontTextView
        var levelTextView = ViewHolder.getView(convertView, R.id.levelTextView) as CustomFontTextView

        var item = list.get(position)
        var isSelected = item.isSelected()
        var image = item.getImage()
        var name = item.getName()
        var sex = item.getSex()
        var registerTime = item.getCtime()
        var level = item.getLevel()

        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.setText(name)

        // The mark comes from item.isSelected, so toggling the selection needs a rebind before it
        // shows.
        selectImageView.setImageResource(if (isSelected) R.drawable.gou_selected else R.drawable.un_selected_circle_icon)
        // GONE removes the mark from the layout entirely, so it takes no space in the row.
        selectImageView.visibility = if (showSelectItem) View.VISIBLE else View.GONE

        // A ctime of 0 shows "无" instead of a formatted date. Any other value goes through
        // DateUtil.formatSpecialTime.
        subTextView.setText("注册日期: ${if (0L == registerTime) "无" else DateUtil.formatSpecialTime(
            registerTime
        )}")

        // Levels 1 to 4 map to A to D, so a level of 3 shows "C级". Any other value, such as 0 or
        // 5, shows "未分类".
        if (level == 1) {
            levelTextView.setText("A级")
        } else if (level == 2) {
            levelTextView.setText("B级")
        } else if (level == 3) {
            levelTextView.setText("C级")
        } else if (level == 4) {
            levelTextView.setText("D级")
        } else {
            levelTextView.setText("未分类")
        }
    }
}
