/*
 * Renders each Workman in a filter list as a single line of text whose colour and right-hand arrow
 * follow the item's isSelected and isShowRightArrow flags.
 */
package com.gym.workman.mgr

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.followup.Workman
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder

class WorkmanFilterForMgrAdapter(context: Context, list: List<Workman>) : IBaseAdapter<Workman>(context, list, R.layout.workman_filter_for_mgr_adapter_view) {

    override fun getConvertView(convertView: View?, list: List<Workman>, position: Int) {
        val textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.textView) as CustomFontTextView
        val workman = list[position]
        val name = workman.name
        val isShowRightArrow = workman.isShowRightArrow
        val isSelected = workman.isSelected
        textView.text = name
        textView.setTextColor(context.resources.getColor(if(isSelected) {R.color.c22} else {R.color.c8}))
        // The arrow variant depends on selection; when isShowRightArrow is false, a 0 resource id
        // is passed instead.
        ViewHelper.setRightCompoundDrawables(context, textView, if(isShowRightArrow) {if(isSelected) {R.drawable.next_arrow_more} else {R.drawable.nextstep_right_arrow_n}} else { 0 })
    }
}
