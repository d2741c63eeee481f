/*
 * Displays action categories in a left-side list and tracks which one is selected. The view owns
 * the list that its adapter reads, so setActionCategories and addActionLabels change it in place
 * and then ask the adapter to redraw. A row click goes from the adapter's listener to the handler
 * set in initViews, which updates the selected flags before passing the click on to this view's
 * own listener.
 */
package com.gym.action

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener

class ActionStoreContentLeftView : BaseKotlinRelativeLayout {

    private var adapter: ActionStoreContentLeftViewAdapter? = null
    /**
     * Shared by reference with the adapter, so replacing this list instead of changing its
     * contents would leave the adapter reading the old one.
     */
    private val list = ArrayList<ActionCategories>()
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionCategories>? = null

    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_content_left_view, this)
        adapter = ActionStoreContentLeftViewAdapter(context, list)
        var listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter

        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionCategories> {
            override fun onItemClick(position: Int, item: ActionCategories) {
                // Clearing every flag first leaves the clicked item as the only selected category.
                for (actionCategories in list) {
                    actionCategories.selected = false
                }
                item.selected = true

                mHandler.post { adapter?.notifyDataSetChanged() }

                onCommonAdapterItemClickListener?.onItemClick(position, item)
            }
        }

    }

    fun setActionCategories(actionCategories: List<ActionCategories>) {

        list.clear()
        list.addAll(actionCategories)
        // the default category is always appended last
        list.add(ActionCategories.defActionCategories)
        adapter?.notifyDataSetChanged()
    }

    fun addActionLabels(actionLabels: ActionLabels) {
        // If no category is selected, nothing changes; otherwise its labels are replaced so it
        // holds just this one.
        val categories = list.firstOrNull { it.selected }
        categories?.actionLabels?.clear()
        categories?.actionLabels?.add(actionLabels)

        adapter?.notifyDataSetChanged()
    }
}
