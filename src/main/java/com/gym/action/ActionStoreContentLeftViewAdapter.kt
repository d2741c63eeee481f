/*
 * Binds each action category to a row. The selected flag switches between the normal and selected
 * backgrounds, shows the flag icon and darkens the name text. A non-empty label list shows the
 * first label's name. Row clicks are reported through onCommonAdapterItemClickListener with the
 * row's position and item, leaving selection handling to whoever sets that listener.
 */
package com.gym.action

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.ViewHolder

class ActionStoreContentLeftViewAdapter(context: Context, list: List<ActionCategories>) : IBaseAdapter<ActionCategories>(context, list, R.layout.action_store_content_left_view_adapter) {

    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionCategories>? = null

    public override fun getConvertView(convertView: View, list: List<ActionCategories>, position: Int) {

        var bgNormalImgView = ViewHolder.getView<ImageView>(convertView, R.id.bgNormalImgView)
        var bgSelectedImgView = ViewHolder.getView<ImageView>(convertView, R.id.bgSelectedImgView)
        var flagImgView = ViewHolder.getView<ImageView>(convertView, R.id.flagImgView)
        var nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        var actionLabelTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.actionLabelTextView)

        var actionCategories = list[position]
        var name = actionCategories.name
        var selected = actionCategories.selected
        var actionLabels = actionCategories.actionLabels

        nameTextView.text = name
        // The normal and selected backgrounds are set to opposite visibility, so exactly one of
        // them shows in each row.
        bgNormalImgView.visibility = if (selected) View.GONE else View.VISIBLE
        bgSelectedImgView.visibility = if (selected) View.VISIBLE else View.GONE
        flagImgView.visibility = if (selected) View.VISIBLE else View.GONE
        actionLabelTextView.visibility = if (actionLabels.isNotEmpty()) View.VISIBLE else View.GONE
        nameTextView.setTextColor(Color.parseColor(if (selected) "#FF333333" else "#FF5B5B5B"))

        // Only the label at index 0 is shown, and any further labels are ignored.
        if (actionLabels.isNotEmpty())
            actionLabelTextView.text = actionLabels[0].name

        // A new listener is attached on every bind because recycled row views are reused for other
        // positions, so the captured position and item must match the current row.
        convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCommonAdapterItemClickListener?.onItemClick(position, actionCategories)
            }
        })
    }
}
