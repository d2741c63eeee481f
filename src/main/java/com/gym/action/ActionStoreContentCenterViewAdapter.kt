/*
 * Binds one label row by writing the label name into two text views and showing only one of them,
 * chosen by the label's selected flag.
 */
package com.gym.action

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

/**
 * 功能：动作库内容中间adapter
 */
class ActionStoreContentCenterViewAdapter(context: Context, list: List<ActionLabels>) : IBaseAdapter<ActionLabels>(context, list, R.layout.action_store_content_center_view_adapter) {
    override fun getConvertView(convertView: View, list: List<ActionLabels>, position: Int) {
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val name1TextView = ViewHolder.getView(convertView, R.id.name1TextView) as CustomFontTextView
        val labels = list[position]
        val name = labels.name
        val selected = labels.selected
        nameTextView.text = name
        name1TextView.text = name
        // For example, selected = true shows nameTextView and hides name1TextView, and false does
        // the reverse. The pair of views switches each row between its selected and unselected
        // look.
        nameTextView.visibility = if (selected) View.VISIBLE else View.GONE
        name1TextView.visibility = if (selected) View.GONE else View.VISIBLE
    }
}
