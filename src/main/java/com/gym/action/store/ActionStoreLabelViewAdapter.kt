/*
 * Binds one label row per item, showing either the normal or the selected background, the flag
 * icon and a text colour according to the item's selected flag. Clicks are only forwarded to
 * onCommonAdapterItemClickListener. The adapter never changes selection itself: the owner flips
 * the flags and calls notifyDataSetChanged, which reruns this binding.
 */
package com.gym.action.store

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.gym.R
import com.gym.action.ActionLabels
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.ViewHolder

class ActionStoreLabelViewAdapter(context: Context, list: List<ActionLabels>) : IBaseAdapter<ActionLabels>(context, list, R.layout.action_store_label_view_adapter) {

    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionLabels>? = null

    /**
     * color0 is used for the text of the selected row and color1 for all other rows.
     */
    private var color0 = Color.parseColor("#FF333333")
    private var color1 = Color.parseColor("#FF999999")

    override fun getConvertView(convertView: View, list: MutableList<ActionLabels>, position: Int) {
        var itemLayout = ViewHolder.getView(convertView, R.id.itemLayout) as RelativeLayout
        var bgNormalImgView = ViewHolder.getView(convertView,R.id.bgNormalImgView) as ImageView
        var bgSelectedImgView = ViewHolder.getView(convertView,R.id.bgSelectedImgView) as ImageView
        var flagImgView = ViewHolder.getView(convertView,R.id.flagImgView) as ImageView
        var nameTextView = ViewHolder.getView(convertView,com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        
        var actionLabels = list[position]
        var selected = actionLabels.selected
        var name = actionLabels.name


        // Exactly one of the two backgrounds is visible at a time, so GONE is enough for both.
        bgNormalImgView.visibility = if (selected) View.GONE else View.VISIBLE
        bgSelectedImgView.visibility = if (selected) View.VISIBLE else View.GONE
        // The flag uses INVISIBLE rather than GONE, so it keeps its space and the row layout stays
        // the same whether or not it is selected.
        flagImgView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        nameTextView.setTextColor(if (selected) color0 else color1)
        nameTextView.text = name

        // A new listener is attached on every bind, replacing the one on a recycled view. It
        // captures the position and item as they were at bind time.
        itemLayout.setOnClickListener {
            onCommonAdapterItemClickListener?.onItemClick(position,actionLabels)
        }
    }
}
