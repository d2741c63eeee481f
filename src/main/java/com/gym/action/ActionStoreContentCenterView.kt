/*
 * Shows a list of action labels in a ListView and marks the tapped one as selected. The view owns
 * list and hands it to the adapter in initViews. setActionLabels and the click handler change that
 * list in place and then ask the adapter to redraw. A tap clears every selected flag, sets the
 * tapped one and reports it to onCommonAdapterItemClickListener. After a tap exactly one label is
 * selected.
 */
package com.gym.action

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener

/**
 * 功能：动作库标签列表
 */
class ActionStoreContentCenterView : BaseKotlinRelativeLayout {

    internal var adapter: ActionStoreContentCenterViewAdapter? = null
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionLabels>? = null
    /**
     * This list backs the adapter built in initViews and is only ever cleared or refilled, never
     * replaced.
     */
    internal val list = ArrayList<ActionLabels>()
    /**
     * The handler is bound to the main looper, so the redraw posted from the click handler runs on
     * the UI thread after the click callback returns.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    override fun initViews() {
        View.inflate(context, R.layout.action_store_content_left_view, this)

        adapter = ActionStoreContentCenterViewAdapter(context, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        findViewById<ListView>(R.id.listView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The previous selection is cleared first, so only the tapped row takes the
                // selected look in the adapter.
                for (labels in list) {
                    labels.selected = false
                }
                val labels = list[position]
                labels.selected = true
                mHandler.post { adapter?.notifyDataSetChanged() }
                onCommonAdapterItemClickListener?.let {
                    onCommonAdapterItemClickListener?.onItemClick(position, labels)
                }
            }

        }
    }

    fun setActionLabels(actionLabels: List<ActionLabels>) {
        list.clear()
        list.addAll(actionLabels)
        // adapter stays null until initViews has run, and in that case the refresh is skipped.
        adapter?.notifyDataSetChanged()
    }

}
