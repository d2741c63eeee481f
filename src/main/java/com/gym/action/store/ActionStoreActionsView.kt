/*
 * Shows a list of ActionInfo items through ActionStoreActionsViewAdapter and passes the adapter's
 * row events on to onActionStoreViewListener. Each item's deleteAble flag is also its selection
 * state for deletion. Row taps flip it, getDelActions and removeDelActions read it, and reset
 * clears it. setData replaces the list contents in place and sets up the empty view on its first
 * call. Every change ends with notifyDataSetChanged so the rows redraw.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.NoActionsEmptyView
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.CommonUtil

import kotlinx.android.synthetic.main.action_store_actions_view.view.*

class ActionStoreActionsView : BaseKotlinRelativeLayout {

    constructor(context: Context?): super(context){
        init()
    }

    constructor(context: Context?,attrs:AttributeSet): super(context, attrs){
        init()
    }

    // Receives item clicks, deletion-selection changes and count add/remove events; while null,
    // these events are dropped.
    var onActionStoreViewListener:OnActionStoreViewListener? = null

    // The adapter is built on this same list object, and every update changes its contents in
    // place rather than swapping in a new list.
    private val list = ArrayList<ActionInfo>()
    private var adapter:ActionStoreActionsViewAdapter? = null
    private var emptyView: NoActionsEmptyView? = null

    override fun initViews() {
        View.inflate(context, R.layout.action_store_actions_view,this)


        adapter = ActionStoreActionsViewAdapter(context,list)
        actionsListView.adapter = adapter

        adapter?.onCommonAdapterClickListener = object :OnCommonAdapterClickListener<ActionInfo>(){
            override fun onItemClick(position: Int, it: ActionInfo) {
                onActionStoreViewListener?.onActionItemClick(position, it)
            }

            override fun onSelectChoice(position: Int, it: ActionInfo) {
                // After the toggle, the selection is recomputed from the whole list, so the
                // listener always gets every currently selected item. For example, toggling the
                // second of three unselected items sends a list of one.
                it.deleteAble = !it.deleteAble
                adapter?.notifyDataSetChanged(actionsListView,position)
                val delList = list.filter { a->a.deleteAble }
                onActionStoreViewListener?.onCustomActionDelSelected(delList)
            }
        }

        adapter?.onActionStoreViewListener = object :OnActionStoreViewListener(){
            override fun onAddAction(position: Int, actionInfo: ActionInfo) {
                // Forwards a clone with default values and a fresh specialId instead of the row's
                // own item.
                val clone = ActionInfo.clone(actionInfo)
                ActionInfo.addDefValue(clone)
                val specialId = CommonUtil.getSpecialId()
                clone.specialId = specialId
                onActionStoreViewListener?.onAddAction(position,clone)
            }

            override fun onRemoveAction(position: Int, actionInfo: ActionInfo) {
                onActionStoreViewListener?.onRemoveAction(position, actionInfo)
            }

        }
    }

    fun setData(dataList:List<ActionInfo>,isCustom:Boolean){
        // addEmptyView attaches only on the first call, so repeated setData calls reuse the same
        // empty view.
        addEmptyView()
        emptyView?.emptyForCustom(isCustom)
        list.clear()
        list.addAll(dataList)
        adapter?.isCustom = isCustom
        adapter?.notifyDataSetChanged()
    }

    fun reset(){
        list.forEach {
            it.deleteAble=false
        }
        adapter?.notifyDataSetChanged()
    }

    fun getDelActions():List<ActionInfo>{
        return list.filter { it.deleteAble }
    }

    // Keeps only unselected items, so three items with one selected leave two. The remaining items
    // all have deleteAble set to false already.
    fun removeDelActions(){
        val dataList = list.filter { !it.deleteAble }
        list.clear()
        list.addAll(dataList)
        adapter?.notifyDataSetChanged()
    }

    fun freshSelectedActionCount(actionId:Int,selectCount:Int){
        // Updates only the first item with this action_id. If nothing matches, no item changes,
        // but the list is still redrawn.
        list.firstOrNull { it.action_id==actionId }?.selectedCount = selectCount
        adapter?.notifyDataSetChanged()
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent only once and is then registered as the
        // list's empty view.
        if (emptyView == null) {
            emptyView = NoActionsEmptyView(context)
            (actionsListView.parent as ViewGroup).addView(emptyView)
            actionsListView.emptyView = emptyView
        }

    }
}
