/*
 * Hosts the action store screen: a label bar, an actions list, a label filter panel, a search box
 * and a bottom action bar, while keeping the user's chosen actions in list and a per-action count
 * in countArray. Choices arrive from two paths, the actions view callbacks and a broadcast
 * receiver registered in initListener and unregistered on detach, and both go through the syn
 * helpers, which update the bottom bar count and rebuild countArray. setActionStoreData picks the
 * first label and loads its actions through freshActionsView, which stamps cached counts onto the
 * results. The chosen list travels as JSON to the search, filter, plan and draft screens, with
 * originalActionInfo added when ActionTempConfig.from is a level increase or decrease.
 */
package com.gym.action.store

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionCategories
import com.gym.action.ActionInfo
import com.gym.action.ActionLabels
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.AddActionActivity
import com.gym.action.filter.ActionFilteredResultActivity
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.action.plan.CompletePlanActivity
import com.gym.action.receiver.ActionStoreBroadcastReceiver
import com.gym.action.receiver.OnActionStoreBroadcastReceiverListener
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.view.CommonUnEditSearchView
import org.jetbrains.anko.startActivity

class ActionStoreContentNView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Set by setInOrDecreaseActionInfo and only forwarded in the level increase or decrease modes;
     * otherwise it stays null.
     */
    private var originalActionInfo: ActionInfo? = null

    var onActionStoreViewListener: OnActionStoreViewListener? = null

    /**
     * Registered in initListener and unregistered in onDetachedFromWindow, so its callbacks only
     * reach this view while it is attached.
     */
    private val actionStoreBroadcastReceiver = ActionStoreBroadcastReceiver()

    /**
     * Ordered chosen actions; the same action_id may appear several times, and entries are told
     * apart by specialId in the special-action handlers.
     */
    internal val list = arrayListOf<ActionInfo>()

    /**
     * Maps action_id to how many entries in list share it, rebuilt from scratch by
     * freshActionCount after each change; a missing key reads as 0. Example: list ids [5, 5, 9]
     * give {5: 2, 9: 1}.
     */
    private val countArray = SparseArray<Int>()

    override fun initViews() {
        View.inflate(context, R.layout.action_store_content_n_view, this)
    }

    override fun initListener() {
        actionStoreBroadcastReceiver.register()
        actionStoreBroadcastReceiver.onActionStoreBroadcastReceiverListener = object : OnActionStoreBroadcastReceiverListener() {

            override fun onAddNewActionToList(actionInfo: ActionInfo) {
                synAddActionInfo(actionInfo)
                // Reads the count only after synAddActionInfo has rebuilt countArray, so a second
                // add of id 5 pushes 2 to that item in the actions view.
                val cacheCount = countArray.get(actionInfo.action_id, 0)
                findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).freshSelectedActionCount(actionInfo.action_id, cacheCount)
            }

            override fun onRemoveActionFromList(actionInfo: ActionInfo) {
                synRemoveActionInfo(actionInfo)
                // synRemoveActionInfo drops the last entry with this action_id before the count is
                // read, so removing one of two id 5 entries pushes 1.
                val cacheCount = countArray.get(actionInfo.action_id, 0)
                findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).freshSelectedActionCount(actionInfo.action_id, cacheCount)
            }

            override fun onRemoveSpecialActionFromList(actionInfo: ActionInfo) {
                ILog.e("============删除列表中相同的动作=======onRemoveSpecialActionFromList============")
                // The removal is posted to the main looper, so the count refresh runs inside
                // synRemoveSpecialActionInfo, not here.
                synRemoveSpecialActionInfo(actionInfo)
            }

            override fun onSynSpecialActionParamsInfo(actionInfo: ActionInfo) {
                synSpecialActionParamsInfo(actionInfo)
            }

            override fun onSynSeqOfActionList(actionInfo: List<ActionInfo>) {
                // Replaces the whole selection with the given order; countArray is not rebuilt
                // here, so it keeps the counts computed before the replacement.
                list.clear()
                list.addAll(actionInfo)
            }

        }

        findViewById<CommonUnEditSearchView>(R.id.commonUnEditSearchView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context?.startActivity<ActionStoreSearchActivity>("actionJson" to JSON.toJSONString(list))
            }
        })

        findViewById<ActionStoreActionLabelFilterView>(R.id.actionStoreActionLabelFilterView).onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(index: Int) {
                // Indexes 0 and 1 only close the panel; index 2 opens the filtered results and
                // then closes it.
                when (index) {
                    0 -> {
                        showActionLabelFilterView(false)
                    }
                    1 -> {
                        showActionLabelFilterView(false)
                    }
                    2 -> {
                        val mainLabel = findViewById<ActionStoreLabelView>(R.id.actionStoreLabelView).getSelectedActionLabel()
                        val subLabels = findViewById<ActionStoreActionLabelFilterView>(R.id.actionStoreActionLabelFilterView).getSelectedLabels()

                        // The main label from the label bar always comes first, followed by the
                        // sub labels picked in the panel.
                        val actionLabels = arrayListOf<ActionLabels>()
                        actionLabels.add(mainLabel)
                        actionLabels.addAll(subLabels)

                        // Only the level modes also pass the action being replaced.
                        if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
                            context?.startActivity<ActionFilteredResultActivity>(
                                    "actionLabels" to JSON.toJSONString(actionLabels),
                                    "actionsJson" to JSON.toJSONString(list),
                                    "originalActionInfoJson" to JSON.toJSONString(originalActionInfo)
                            )
                        } else {
                            context?.startActivity<ActionFilteredResultActivity>(
                                    "actionLabels" to JSON.toJSONString(actionLabels),
                                    "actionsJson" to JSON.toJSONString(list)
                            )
                        }
                        showActionLabelFilterView(false)
                    }
                }
            }
        }

        findViewById<ActionStoreLabelView>(R.id.actionStoreLabelView).onActionStoreViewListener = object : OnActionStoreViewListener() {

            override fun onActionLabelSelected(position: Int, actionLabels: ActionLabels) {
                // label_item_id 0 marks the custom tab: id 0 loads with an empty label string and
                // isCustom true, while id 17 loads "17" with isCustom false. The same test is
                // passed to the listener as the filter visibility flag.
                freshActionsView(if (actionLabels.label_item_id == 0) "" else actionLabels.label_item_id.toString(), actionLabels.label_item_id == 0)
                onActionStoreViewListener?.onFilterViewVisibilityChanged(actionLabels.label_item_id == 0)
            }

        }

        findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).onActionStoreViewListener = object : OnActionStoreViewListener() {

            override fun onActionItemClick(position: Int, actionInfo: ActionInfo) {
                // The level modes pass originalActionInfo; Default and all other modes call the
                // same three-argument overload.
                if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
                    ActionStoreHelper.showActionInfoDialog(
                            context,
                            actionInfo,
                            originalActionInfo,
                            1
                    )
                } else {
                    if (ActionStoreFrom.Default.from == ActionTempConfig.from) {
                        ActionStoreHelper.showActionInfoDialog(
                                context,
                                actionInfo,
                                1
                        )
                    } else {
                        ActionStoreHelper.showActionInfoDialog(
                                context,
                                actionInfo,
                                1
                        )
                    }
                }
            }

            // This parameter shadows the field list; it holds the custom actions marked for
            // deletion, not the chosen actions.
            override fun onCustomActionDelSelected(list: List<ActionInfo>) {
                // 设置删除个数
                findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView)
                        .setDelActionCount(list.size)
            }

            // Unlike the broadcast path, these two handlers do not push the new count back to the
            // actions view.
            override fun onAddAction(position: Int, actionInfo: ActionInfo) {
                synAddActionInfo(actionInfo)
            }

            override fun onRemoveAction(position: Int, actionInfo: ActionInfo) {
                synRemoveActionInfo(actionInfo)
            }

        }

        findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView).onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> { // 添加动作
                        context.startActivity<AddActionActivity>()
                    }
                    1 -> { // 完成计划
                        // In the level modes this button does nothing.
                        if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
                            // 增减等级时不跳转
                        } else {
                            context?.startActivity<AddPlanSpecificationActivity>("actionsJson" to JSON.toJSONString(list))
                        }
                    }
                    2 -> { // 重置
                        findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).reset()
                    }
                    3 -> { // 删除
                        // The marked actions are sent for deletion; once onResult runs, they are
                        // removed from the actions view and the delete count returns to 0.
                        val delActions = findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).getDelActions()
                        ActionStoreHelper.delPLAction(context, delActions, object : OnCommonNetListener<Int>() {

                            override fun onResult(success: Int) {
                                // 清除已成功删除的动作
                                findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).removeDelActions()
                                // 设置删除个数
                                findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView)
                                        .setDelActionCount(0)
                            }

                        })
                    }
                }

            }

        }

    }

    /**
     * If either list is empty, all actions load with an empty label and the label bar gets the raw
     * labels. Otherwise only labels with category_id 1002 are kept, the first is marked selected
     * and its actions load. If none match, the label string becomes "" and the label bar is empty.
     */
    fun setActionStoreData(actionCategories: List<ActionCategories>, actionLabels: List<ActionLabels>) {
        if (actionCategories.isEmpty() || actionLabels.isEmpty()) {
            freshActionsView("", false)
            findViewById<ActionStoreLabelView>(R.id.actionStoreLabelView).setData(actionLabels)
        } else {
            val filterAList = actionLabels.filter { it.category_id == 1002 }
            filterAList.firstOrNull()?.selected = true
            freshActionsView(filterAList.firstOrNull()?.label_item_id?.toString() ?: "", false)
            findViewById<ActionStoreLabelView>(R.id.actionStoreLabelView).setData(filterAList)
        }
    }

    /**
     * Loads actions for the label string. For type values 0, 1 and 2, custom mode keeps only 2 and
     * normal mode keeps 1 and 2, so type 0 is dropped in both modes.
     */
    private fun freshActionsView(labels: String, isCustom: Boolean) {
        ActionNetHelper.getPLActionsList(
                labels,
                null,
                object : OnCommonNetListener<ActionInfo>() {
                    override fun onResult(resultList: List<ActionInfo>) {
                        val filterList = resultList.filter {
                            if (isCustom) it.type > 1 else it.type > 0
                        }

                        // Outside Default mode each loaded action shows how many times it is
                        // already chosen, read from countArray.
                        if (ActionTempConfig.from != ActionStoreFrom.Default.from) {
                            // 修改选中个数
                            filterList.forEach { it.selectedCount = countArray.get(it.action_id, 0) }
                        }

                        findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).setData(filterList, isCustom)
                    }
                })
    }

    /**
     * Appends the edited actions, then gives every entry, including ones already in the list, a
     * fresh specialId before the counts are refreshed.
     */
    fun addEditActions(editActions: List<ActionInfo>) {
        list.addAll(editActions)
        list.forEach { it.specialId = CommonUtil.getSpecialId() }
        findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView).setEditActonCount(list.size)
        freshActionCount()
    }

    fun setInOrDecreaseActionInfo(actionInfo: ActionInfo) {
        originalActionInfo = actionInfo
    }

    /**
     * Counts by walking list, so countArray always reflects list as it stands when this is called.
     */
    private fun freshActionCount() {
        countArray.clear()
        for (item in list) {
            var count = countArray.get(item.action_id, 0)
            countArray.put(item.action_id, count + 1) // 更新个数
        }
    }

    /**
     * Showing the panel seeds it with the label bar's selected label id before filtering starts;
     * the listener is told the new visibility on every call, whether the panel is shown or hidden.
     */
    public fun showActionLabelFilterView(showView: Boolean) {
        findViewById<ActionStoreActionLabelFilterView>(R.id.actionStoreActionLabelFilterView)
                .visibility = if (showView) View.VISIBLE else View.GONE

        if (showView) {
            findViewById<ActionStoreActionLabelFilterView>(R.id.actionStoreActionLabelFilterView)
                    .setMainActionLabelId(findViewById<ActionStoreLabelView>(R.id.actionStoreLabelView).getSelectedActionLabel().label_item_id)
            findViewById<ActionStoreActionLabelFilterView>(R.id.actionStoreActionLabelFilterView).startFilter()
        }

        onActionStoreViewListener?.onFilterViewVisibilityChanged(showView)
    }

    private fun synAddActionInfo(actionInfo: ActionInfo) {
        list.add(actionInfo)
        findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView).setEditActonCount(list.size)
        freshActionCount()
    }

    private fun synRemoveActionInfo(actionInfo: ActionInfo) {
        // indexOfLast makes the most recently added entry of that id go first. With no match, list
        // is unchanged, but the counts are still refreshed.
        val index = list.indexOfLast { it.action_id == actionInfo.action_id }
        if (index >= 0) {
            list.removeAt(index)
        }
        findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView).setEditActonCount(list.size)
        freshActionCount()
    }

    private fun synRemoveSpecialActionInfo(actionInfo: ActionInfo) {
        Handler(Looper.getMainLooper()).post {
            // firstOrNull yields null when no specialId matches, and indexOf(null) then gives -1,
            // so nothing is removed.
            val index = list.indexOf(list.firstOrNull { it.specialId == actionInfo.specialId })
            if (index != -1) {
                list.removeAt(index)
            }
            findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView).setEditActonCount(list.size)
            freshActionCount()

            // Read after freshActionCount so the actions view gets the count after the removal.
            val cacheCount = countArray.get(actionInfo.action_id, 0)
            findViewById<ActionStoreActionsView>(R.id.actionStoreActionsView).freshSelectedActionCount(actionInfo.action_id, cacheCount)
        }
    }

    private fun synSpecialActionParamsInfo(actionInfo: ActionInfo) {
        // Copies the six parameter fields onto the entry with the same specialId, on the main
        // looper; with no match nothing changes. countArray is untouched because action_id does
        // not change.
        Handler(Looper.getMainLooper()).post {
            val info = list.firstOrNull { it.specialId == actionInfo.specialId }
            info?.quantity = actionInfo.quantity
            info?.group_count = actionInfo.group_count
            info?.group_duration = actionInfo.group_duration
            info?.count = actionInfo.count
            info?.rest_time = actionInfo.rest_time
            info?.duration = actionInfo.duration
        }
    }

    public fun isDataEmpty(): Boolean {
        return list.isEmpty()
    }

    /**
     * An empty selection just closes the activity. Otherwise a dialog asks whether to save as a
     * draft: "否" closes without saving, and "是" opens CompletePlanActivity with the list as JSON,
     * then closes. Both paths need context to be an Activity.
     */
    public fun exitOnTemp() {
        if (list.isEmpty()) {
            (context as Activity).finish()
            return
        }

        DialogHelper.showCommonKotlinDialog(context!!, "是否保存为草稿", "否", "是",
                object : OnCommonDialogBtnClickListener() {
                    override fun onLeftBtnClick() {
                        (context as Activity).finish()
                    }

                    override fun onRightBtnClick() {
                        context?.startActivity<CompletePlanActivity>("actionsJson" to JSON.toJSONString(list))
                        (context as Activity).finish()
                    }

                })
    }

    /**
     * Unregisters before super so no broadcast reaches this view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        actionStoreBroadcastReceiver?.unRegister()
        super.onDetachedFromWindow()
    }

}
