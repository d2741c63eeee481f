/*
 * Shows a list of action labels in which a click selects one label and deselects the rest, then
 * reports the choice to the listener. The view hands its own list to the adapter at inflation
 * time, and after every change to that list it calls notifyDataSetChanged so the rows are rebound.
 */
package com.gym.action.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.gym.R
import com.gym.action.ActionLabels
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.action_store_label_view.view.*

class ActionStoreLabelView:BaseKotlinRelativeLayout {

    private var adapter: ActionStoreLabelViewAdapter? = null

    var onActionStoreViewListener: OnActionStoreViewListener? = null

    private val list = ArrayList<ActionLabels>()

    // Clicks are posted to the main looper, so the selection change runs after the current click
    // dispatch has finished.
    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        inflate(context,R.layout.action_store_label_view,this)

        adapter = ActionStoreLabelViewAdapter(context,list)
        labelListView.adapter = adapter
        labelListView.addFooterView(CommonFooterViewB(context))

        adapter?.onCommonAdapterItemClickListener = object :OnCommonAdapterItemClickListener<ActionLabels>{
            override fun onItemClick(position: Int, it: ActionLabels) {
                mHandler.post {
                    // Clicking the label that is already selected does nothing, so the listener is
                    // not fired twice for the same label.
                    if (it.selected){
                        return@post
                    }else{
                        // Clears every flag before setting this one, so the click leaves exactly
                        // one selected label.
                        list.forEach {
                            it.selected = false
                        }
                        it.selected = true
                        adapter?.notifyDataSetChanged()
                        onActionStoreViewListener?.onActionLabelSelected(position, it)
                    }
                }
            }
        }
    }

    fun setData(dataList: List<ActionLabels>){
        list.clear()
        list.addAll(dataList)
        // only the default entry point offers the custom action label
        if (ActionTempConfig.from == ActionStoreFrom.Default.from){
            list.add(ActionLabels.getCustomActionLabel())
        }
        adapter?.notifyDataSetChanged()
    }

    // Kotlin's first throws NoSuchElementException when no label is selected, for example right
    // after setData if no supplied label has its flag set.
    fun getSelectedActionLabel():ActionLabels{
        return list.first { it.selected }
    }
}
