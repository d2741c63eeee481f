/*
 * Shows a three-slot progress strip (previous, current and next action) for a plan class's action
 * list. It redraws the strip when the page index changes, and again when an action-store broadcast
 * reports an increase or decrease. setActionInfoList copies the list, stamps each item's position
 * and draws page 0. onPageIndexChange stores the index in lastActionPosition so that onRefresh can
 * redraw the same page later. initListener registers the receiver and onDetachedFromWindow
 * unregisters it.
 */
package com.gym.action.toclass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.receiver.ActionStoreBroadcastReceiver
import com.gym.action.receiver.OnActionStoreBroadcastReceiverListener
import com.gym.base.BaseKotlinRelativeLayout

/**
 * @Description 套餐课程动作进度指示器
 */
class PlanClassActionProgressView : BaseKotlinRelativeLayout {

    /**
     * Registered in initListener and unregistered in onDetachedFromWindow; its listener only
     * redraws through onRefresh.
     */
    private val actionStoreBroadcastReceiver = ActionStoreBroadcastReceiver()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.plan_class_action_progress_view, this)
    }

    override fun initListener() {

        actionStoreBroadcastReceiver.register()
        actionStoreBroadcastReceiver.onActionStoreBroadcastReceiverListener = object : OnActionStoreBroadcastReceiverListener() {

            override fun onActionIncrease(actionInfo: ActionInfo) {
                onRefresh()
            }

            override fun onActionDecrease(actionInfo: ActionInfo) {
                onRefresh()
            }
        }

    }

    /**
     * The list's size decides which branch onPageIndexChange takes and which neighbours it reads.
     */
    private val list: MutableList<ActionInfo> = mutableListOf()

    /**
     * Index of the page drawn last. onRefresh and onIncreaseAndDecrease read it, so it must stay
     * inside the list's bounds.
     */
    private var lastActionPosition = 0

    fun setActionInfoList(actionInfoS: List<ActionInfo>) {
        list.clear()
        list.addAll(actionInfoS)

        // Numbers items by their position in this list, so passing a new list renumbers the shared
        // ActionInfo objects.
        list.forEachIndexed { index, actionInfo ->
            actionInfo.seqOfList = index
        }

        // Always restarts at the first action, which places list[0] in the centre slot.
        onPageIndexChange(0)
    }

    /**
     * Expects 0 <= pageIndex < list.size, because the else branch reads both neighbours. Example:
     * with size 5 and page 2, the slots show list[1], list[2] and list[3].
     */
    fun onPageIndexChange(pageIndex: Int) {
        lastActionPosition = pageIndex
        // The when branches are checked in order, so a one-item list takes the first branch, which
        // then hides the slot after it.
        when (pageIndex) {
            0 -> {
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).visibility = View.INVISIBLE
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setFirstHLineVisibility(View.INVISIBLE)
                // With one item, the centre's trailing line and the last slot are hidden. An empty
                // list hides them too and fills no slot.
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setLastHLineVisibility(if (list.size > 1) View.VISIBLE else View.INVISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).visibility = if (list.size > 1) View.VISIBLE else View.INVISIBLE

                if (list.isNotEmpty()) findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setActionInfo(list[pageIndex], pageIndex)
                if (list.size > 1) findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).setActionInfo(list[pageIndex + 1], pageIndex)
            }
            list.size - 1 -> {
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).visibility = View.VISIBLE
                // On page 1 the first slot holds list[0], which has no predecessor, so its leading
                // line is hidden.
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).setFirstHLineVisibility(if (1 == pageIndex) View.INVISIBLE else View.VISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setFirstHLineVisibility(View.VISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setLastHLineVisibility(View.INVISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).visibility = View.INVISIBLE

                // Example: with size 3 and page 2, the first slot gets list[1], the centre gets
                // list[2] and the last slot stays hidden.
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).setActionInfo(list[pageIndex - 1], pageIndex)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setActionInfo(list[pageIndex], pageIndex)
            }
            else -> {
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).visibility = View.VISIBLE
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).setFirstHLineVisibility(if (1 == pageIndex) View.INVISIBLE else View.VISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setFirstHLineVisibility(View.VISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setLastHLineVisibility(View.VISIBLE)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).visibility = View.VISIBLE
                // On page size-2 the last slot holds the final item. Example: with size 4 and page
                // 2 it shows list[3] with no trailing line.
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).setLastHLineVisibility(if (pageIndex != list.size - 2) View.VISIBLE else View.INVISIBLE)
                // Every slot receives the current page index as its second argument, not its own
                // position.
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewFirst).setActionInfo(list[pageIndex - 1], pageIndex)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewCenter).setActionInfo(list[pageIndex], pageIndex)
                findViewById<PlanClassActionProgressItemView>(R.id.planClassActionProgressItemViewLast).setActionInfo(list[pageIndex + 1], pageIndex)
            }
        }
    }

    /**
     * Redraws from the stored index without changing it.
     */
    fun onRefresh() {
        onPageIndexChange(lastActionPosition)
    }

    @Suppress("LocalVariableName")
    private fun onIncreaseAndDecrease(newActionInfo: ActionInfo) {
        // Copies the new plan_duration onto the entry at the current page, so lastActionPosition
        // must index an existing item.
        val _actionInfo = list[lastActionPosition]
        _actionInfo.plan_duration = newActionInfo.plan_duration
    }

    override fun onDetachedFromWindow() {
        // Unregistering first stops broadcasts from triggering onRefresh on a detached view.
        actionStoreBroadcastReceiver.unRegister()
        super.onDetachedFromWindow()
    }
}
