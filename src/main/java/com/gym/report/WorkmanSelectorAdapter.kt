/*
 * Binds the rows and section headers of a sticky-header list of Workman entries, using a row
 * layout and a header layout given to the base adapter. Each row shows a selection mark, an
 * avatar, a name and a position label from career. Each header shows a staff category from the
 * entry's group. setShowSelector toggles the mark for every row and redraws the list.
 */
package com.gym.report

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.ViewHolder

/**
 * 员工选择adapter
 */
class WorkmanSelectorAdapter(context: Context, userList: List<Workman>) : IBaseStickyListAdapter<Workman>(context,
        userList, R.layout.workman_selector_adapter_view, R.layout.workman_adapter_header_view) {

    /**
     * Starts true. When false, every row hides its selection icon with GONE, so the icon takes no
     * space.
     */
    private var showSelector = true

    fun setShowSelector(showSelector: Boolean) {
        this.showSelector = showSelector

        // Rows read showSelector only while binding, so the list is redrawn to apply the change at
        // once.
        this.notifyDataSetChanged()
    }


    override fun getConvertView(convertView: View, list: MutableList<Workman>, position: Int) {
        val selectImage = ViewHolder.getView<ImageView>(convertView, R.id.selectImage)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.name_textView)
        val telTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.tel_textView)

        val workman = list.get(position)

        // isSelected is read on every bind, so changing it and then calling notifyDataSetChanged
        // updates the tick.
        val selected = workman.isSelected
        val sex = workman.sex
        val career = workman.career

        if (selected) {
            selectImage.setImageResource(R.drawable.gou_selected)
        } else {
            selectImage.setImageResource(R.drawable.un_selected_circle_icon)
        }

        if (showSelector) {
            selectImage.setVisibility(View.VISIBLE)
        } else {
            selectImage.setVisibility(View.GONE)
        }


        // 先设置用户基本信息
        commonCircleUserImgView.setUserInfo(workman.image, sex)
        nameTextView.text = workman.name

        // Only four career values get a named label, and any other value shows 其他. For example, a
        // worker whose career is Career.MGR shows 职位: 其他 here, while a header built from a group
        // of Career.MGR reads 管理人员.
        if (career == Career.SALES.career) {
            telTextView.text = "职位: 销售"
        } else if (career == Career.SALES_MGR.career) {
            telTextView.text = "职位: 销售主管"
        } else if (career == Career.COACH.career) {
            telTextView.text = "职位: 教练"
        } else if (career == Career.COACH_MGR.career) {
            telTextView.text = "职位: 教练主管"
        } else {
            telTextView.text = "职位: 其他"
        }


    }

    /**
     * The header text comes from group rather than career. Each category merges two Career values,
     * so sales staff and sales managers share 销售人员, and coaches and coach managers share 教练人员.
     */
    override fun getHeaderConvertView(convertView: View, list: MutableList<Workman>, position: Int) {
        val textView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.textView)
        val workman = list.get(position)


        val group = workman.group


        if (group == Career.SALES.career || group == Career.SALES_MGR.career) {
            textView.text = "销售人员"
        } else if (group == Career.COACH.career || group == Career.COACH_MGR.career) {
            textView.text = "教练人员"
        } else if (group == Career.MGR.career || group == Career.SUPPER_MGR.career) {
            textView.text = "管理人员"
        } else {
            textView.text = "其他人员"
        }
    }


}
