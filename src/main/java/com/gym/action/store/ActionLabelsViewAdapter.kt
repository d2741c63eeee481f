/*
 * Shows a sticky list in which each category row holds a grid of its labels, and each header shows
 * the category name. Binding a row gives it a new grid adapter over that category's labels. The
 * grid adapter's click listener posts the selection change to the main thread. With 4 columns, a
 * tap toggles the clicked label; with any other column count, exactly one label per category ends
 * up selected. The outer onCommonAdapterItemClickListener hears about each change.
 */
package com.gym.action.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.gym.R
import com.gym.action.ActionCategories
import com.gym.action.ActionLabels
import com.gym.base.GridViewExtend
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.ViewHolder

/**
 * 动作标签视图的adapter
 * 显示的是 分类标题 与 其下标签 这样的两级信息
 */
class ActionLabelsViewAdapter(context: Context, list: MutableList<ActionCategories>) : IBaseStickyListAdapter<ActionCategories>(context, list, R.layout.action_labels_view_adapter, R.layout.action_labels_view_adapter_header){
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionLabels>? = null
    /**
     * Sets the selection mode as well as the layout: 4 means multi-select, and any other value
     * means single-select. It is copied into the grid and its adapter each time a row is bound.
     */
    var numColumns = 4
    override fun getConvertView(convertView: View, list: MutableList<ActionCategories>, position: Int) {
        val gridViewExtend = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.gridViewExtend) as GridViewExtend
        gridViewExtend.setNumColumns(numColumns)
        val labels = list[position].labels
        // A new adapter is built on every bind, so the click listener below captures this row's
        // own labels list and grid.
        val gridAdapter =  ActionLabelsViewGridAdapter(context, labels)
        gridAdapter.numColumns = numColumns
        gridViewExtend.adapter = gridAdapter
        gridAdapter.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionLabels> {
            override fun onItemClick(position: Int, it: ActionLabels) {
                // Posting to the main looper runs the state change after the current click
                // dispatch has returned.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    /*4列时多选*/
                    if (numColumns == 4) {
                        it.selected = !it.selected
                        // In multi-select mode the grid and position are passed, so only the
                        // tapped cell is targeted and not the whole grid; the outer listener fires
                        // on both select and deselect.
                        gridAdapter?.notifyDataSetChanged(gridViewExtend, position)
                        onCommonAdapterItemClickListener?.onItemClick(position, it)
                        return@post
                    }
                    /*单选*/
                    if (it.selected) return@post
                    // In single-select mode, every label in this category is cleared before the
                    // tapped one is marked. For example, tapping label 2 while label 0 is selected
                    // leaves only label 2 selected, and other categories are untouched. Tapping
                    // the already selected label returns early, so the listener is not called.
                    labels.forEach {
                        it.selected = false
                    }
                    it.selected = true
                    gridAdapter?.notifyDataSetChanged()
                    onCommonAdapterItemClickListener?.onItemClick(position, it)
                }
            }
        }
    }

    override fun getHeaderConvertView(convertView: View, list: MutableList<ActionCategories>, position: Int) {
        val headerTextView = ViewHolder.getView(convertView, R.id.headerTextView) as TextView
        val header2TextView = ViewHolder.getView(convertView, R.id.header2TextView) as TextView
        val categories = list[position]
        val category_id = categories.category_id
        headerTextView.text = categories.name
        // The second header text is visible only when category_id is 1002. It is hidden for every
        // other category.
        header2TextView.visibility = if (category_id == 1002) View.VISIBLE else View.GONE
    }
}
