/*
 * Left pane of the tag picker. It keeps the category list behind an ActionLabelAdapter and allows
 * only one highlighted category. A row tap clears every selected flag, marks the tapped category,
 * refreshes the list and then notifies the outer listener. setData, updateSelectCount and reset
 * change entries in place and refresh the adapter.
 */
package com.gym.action.label

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionCategories
import com.gym.action.ActionLabels
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import kotlinx.android.synthetic.main.action_label_left_view.view.*

class ActionLabelLeftView : BaseKotlinRelativeLayout {
    // Once handed to the adapter, this list is filled in place by setData rather than reassigned.
    private val list = ArrayList<ActionCategories>()
    private var adapter: ActionLabelAdapter? = null
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionCategories>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_label_left_view, this)

        adapter = ActionLabelAdapter(context, list)
        listView.adapter = adapter

        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionCategories> {
            override fun onItemClick(position: Int, it: ActionCategories) {
                // The work is posted to the main looper, so the highlight change and the outer
                // callback run after the current click handling returns.
                Handler(Looper.getMainLooper()).post {
                    list.forEach { it.selected = false }
                    it.selected = true
                    adapter?.notifyDataSetChanged()
                    onCommonAdapterItemClickListener?.onItemClick(position, it)
                }
            }
        }
    }

    fun setData(data: MutableList<ActionCategories>) {
        list.clear()
        list.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    fun updateSelectCount(categoryId: Int, selectedActionLabels: List<ActionLabels>) {
        // A categoryId with no matching row changes nothing, but the adapter is still refreshed.
        list.firstOrNull { it.category_id == categoryId }?.selectLabelsCount = selectedActionLabels.size
        adapter?.notifyDataSetChanged()
    }

    fun reset() {
        // The highlighted category keeps its selected flag; only the counts go back to 0.
        list.forEach { it.selectLabelsCount = 0 }
        adapter?.notifyDataSetChanged()
    }
}
