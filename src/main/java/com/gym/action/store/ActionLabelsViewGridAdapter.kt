/*
 * Binds one label cell in a category grid: it sets the name, and the background and text color
 * depend on whether the label is selected. A label with a nonzero id that is forbidden and not
 * selected instead gets the forbidden background, a grey text color and a disabled state. Each
 * cell forwards its position and item to onCommonAdapterItemClickListener, which
 * ActionLabelsViewAdapter assigns to apply the selection rules.
 */
package com.gym.action.store

import android.content.Context
import android.graphics.Color
import android.view.View

import com.gym.R
import com.gym.action.ActionLabels
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.ViewHolder

class ActionLabelsViewGridAdapter(context: Context, list: MutableList<ActionLabels>) : IBaseAdapter<ActionLabels>(context, list, R.layout.action_labels_view_grid_adapter){
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionLabels>? = null
    /**
     * color1 is for selected text, color2 for unselected text, and forbiddenColor for disabled
     * cells.
     */
    private var color1 = Color.parseColor("#FFFFFFFF")
    private var color2 = Color.parseColor("#FF5B5B5B")
    private var forbiddenColor = Color.parseColor("#FFC4C4C4")
    var numColumns = 4
    override fun getConvertView(convertView: View, list: MutableList<ActionLabels>, position: Int) {
        val labelNameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.labelNameTextView) as CustomFontTextView
        val data = list[position]
        val label_item_id = data.label_item_id
        val name = data.name
        val selected = data.selected
        val forbidden = data.forbidden
        labelNameTextView.text = name
        labelNameTextView.setBackgroundResource(if (selected) R.drawable.btn_blue_corner_2_retangle_selector else R.drawable.unit_pattern_unselected)
        labelNameTextView?.setTextColor(if (selected) color1 else color2)
        // Enabled and clickable are reset on every bind because convert views are recycled.
        // Without this, a cell disabled for an earlier item would stay disabled.
        labelNameTextView.isEnabled = true
        labelNameTextView.isClickable = true
        // A label whose label_item_id is 0 never gets the forbidden look. A selected label keeps
        // the selected style even if it is forbidden.
        if(label_item_id != 0 && !selected && forbidden){//禁用
            labelNameTextView.setBackgroundResource(R.drawable.forbidden)
            labelNameTextView.setTextColor(forbiddenColor)
            labelNameTextView.isEnabled = false
            labelNameTextView.isClickable = true
        }
        // For forbidden cells isEnabled is false, so Android's touch handling lets the view take
        // the touch without calling this listener.
        labelNameTextView.setOnClickListener({
            onCommonAdapterItemClickListener?.onItemClick(position, data)
        })
    }
}
