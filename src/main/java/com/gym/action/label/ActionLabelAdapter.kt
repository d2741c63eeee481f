/*
 * Binds one category row of the left pane. A selected row shows its background and flag, and the
 * name carries the count of chosen labels. Row taps are forwarded with the position and item to
 * onCommonAdapterItemClickListener.
 */
package com.gym.action.label

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.gym.R
import com.gym.action.ActionCategories
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.ViewHolder

class ActionLabelAdapter(context: Context, list: MutableList<ActionCategories>) : IBaseAdapter<ActionCategories>(context, list, R.layout.action_label_adapter) {
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionCategories>? = null

    override fun getConvertView(convertView: View, list: MutableList<ActionCategories>, position: Int) {
        val itemLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.itemLayout)
        val itemBgView = ViewHolder.getView<View>(convertView, R.id.itemBgView)
        val selectFlagView = ViewHolder.getView<View>(convertView, R.id.selectFlagView)
        val categoryNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.categoryNameTextView)

        val actionCategories = list[position]
        val categoryName = actionCategories.name
        val selected = actionCategories.selected
        val selectLabelsCount = actionCategories.selectLabelsCount

        itemBgView.visibility = if (selected) View.VISIBLE else View.GONE
        // INVISIBLE keeps the flag's layout space while the row is unselected, whereas GONE
        // removes the background from the layout.
        selectFlagView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        // Example: name Chest with selectLabelsCount 2 shows Chest(2), and a count of 0 shows the
        // bare name.
        categoryNameTextView.text = if (selectLabelsCount == 0) categoryName else "${categoryName}(${selectLabelsCount})"

        // The listener is read at tap time, so one assigned after binding still receives clicks.
        itemLayout.setOnClickListener {
            onCommonAdapterItemClickListener?.onItemClick(position, actionCategories)
        }
    }
}
