/*
 * Shows the actions that match labels chosen on an earlier screen, and what the user can do with
 * them depends on the global ActionTempConfig.from mode. getIntentData reads the chosen labels and
 * the already selected actions, plus the original action in the InCreaseActionLevel and
 * DecreaseActionLevel modes. getData joins the label ids into a comma list, fetches the matching
 * actions and marks each row with how many times it is already selected. The adapter callbacks
 * then edit selectActionInfoS, refresh the confirm button count and broadcast each change through
 * ActionStoreBroadHelper, so the selection is passed on as it changes rather than when the screen
 * closes.
 */
package com.gym.action.filter

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionLabels
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.plan.PlanSpecificationsActivity
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.action.store.ActionStoreFrom
import com.gym.action.store.OnActionStoreViewListener
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.CommonUtil
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_action_filtered_result.*
import org.jetbrains.anko.startActivity

/**
 * 动作库 - 动作筛选结果
 */
class ActionFilteredResultActivity : BaseKotlinActivity() {
    /**
     * Fetched actions, handed to the adapter in initViews and refilled in getData before
     * notifyDataSetChanged.
     */
    private val list = ArrayList<ActionInfo>()

    /**
     * Labels from the intent; their names fill the summary text and their ids build the query in
     * getData.
     */
    private val selectedActionLabels = ArrayList<ActionLabels>()

    /**
     * 已选动作
     */
    private val selectActionInfoS = ArrayList<ActionInfo>()
    /**
     * 调整动作量时的主动作
     */
    private var originalActionInfo: ActionInfo? = null

    private var adapter: ActionFilteredResultAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_filtered_result)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        // Both extras are JSON arrays; the selected actions may hold several entries with the same
        // action_id, which getData counts per row.
        selectedActionLabels.addAll(JSON.parseArray(intent.getStringExtra("actionLabels"), ActionLabels::class.java))
        selectActionInfoS.addAll(JSON.parseArray(intent.getStringExtra("actionsJson"), ActionInfo::class.java))
        // Only the two level-change modes carry an original action, and onItemClick dereferences
        // it with !! in exactly these modes.
        if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
            originalActionInfo = JSON.parseObject(intent.getStringExtra("originalActionInfoJson"), ActionInfo::class.java)
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("筛选结果")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initViews() {
        adapter = ActionFilteredResultAdapter(context!!, list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))

        val sbText = StringBuilder()
        sbText.append("已选：")
        selectedActionLabels.forEach {
            sbText.append(it.name)
            sbText.append("/")
        }
        // Drops the final slash, so labels A and B read "已选：A/B".
        sbText.deleteCharAt(sbText.length - 1)
        infoTextView.text = sbText.toString()

        // The confirm bar is hidden only in Default mode.
        sureBtnLayout.visibility = if (ActionTempConfig.from == ActionStoreFrom.Default.from) View.GONE else View.VISIBLE

        adapter?.onActionStoreViewListener = object : OnActionStoreViewListener() {
            override fun onAddAction(position: Int, actionInfo: ActionInfo) {
                // Each add stores a clone with default values and a fresh specialId, so repeated
                // adds of one action stay distinct entries; the clone, not the row item, is kept
                // and broadcast.
                val clone = ActionInfo.clone(actionInfo)
                ActionInfo.addDefValue(clone)
                clone.specialId = CommonUtil.getSpecialId()
                selectActionInfoS.add(clone)
                freshSureBtn()
                ActionStoreBroadHelper.addNewActionToList(clone)
            }

            override fun onRemoveAction(position: Int, actionInfo: ActionInfo) {
                // The loop keeps overwriting, so the last entry with the same action_id is
                // removed, e.g. ids 5, 8, 5 remove index 2; with no match the list is unchanged
                // but the removal is still broadcast.
                var deletePosition = -1
                selectActionInfoS.forEachIndexed { index, tempActionInfo ->
                    if (tempActionInfo.action_id == actionInfo.action_id) {
                        deletePosition = index
                    }
                }
                if (deletePosition >= 0) {
                    selectActionInfoS.removeAt(deletePosition)
                }
                freshSureBtn()
                ActionStoreBroadHelper.removeActionFromList(actionInfo)
            }
        }
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<ActionInfo>() {
            override fun onItemClick(position: Int, actionInfo: ActionInfo) {
                // In the level-change modes a tap opens PlanSpecificationsActivity with this
                // single action instead of showing the info dialog.
                if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
                    // With the same mode, the original's quantity, group, count, group duration
                    // and rest values, both actual and plan, are copied onto the row item itself,
                    // and then both durations are recomputed from them; a different mode gets
                    // default values instead.
                    if (originalActionInfo!!.mode == actionInfo.mode) {
                        actionInfo.quantity = originalActionInfo!!.quantity
                        actionInfo.plan_quantity = originalActionInfo!!.plan_quantity
                        actionInfo.group_count = originalActionInfo!!.group_count
                        actionInfo.plan_group_count = originalActionInfo!!.plan_group_count
                        actionInfo.count = originalActionInfo!!.count
                        actionInfo.plan_count = originalActionInfo!!.plan_count
                        actionInfo.group_duration = originalActionInfo!!.group_duration
                        actionInfo.plan_group_duration = originalActionInfo!!.plan_group_duration
                        actionInfo.rest_time = originalActionInfo!!.rest_time
                        actionInfo.plan_rest_time = originalActionInfo!!.plan_rest_time
                        val totalDuration = ActionInfo.getTotalDuration(actionInfo)
                        actionInfo.duration = totalDuration
                        actionInfo.plan_duration = totalDuration
                    } else {
                        ActionInfo.addDefValue(actionInfo)
                    }
                    val list = ArrayList<ActionInfo>()
                    list.add(actionInfo)
                    context?.let {
                        it.startActivity<PlanSpecificationsActivity>(
                            "from" to ActionTempConfig.from,
                            "actionsJson" to JSON.toJSONString(
                                list
                            )
                        )
                    }
                } else {
                    // Every other mode only shows the action's info dialog.
                    ActionStoreHelper.showActionInfoDialog(context!!, actionInfo, 1)
                }
            }
        }
        freshSureBtn()
    }

    /**
     * Shows the selection size, e.g. three entries give "确定(3)" and none gives "确定"; the skipped
     * modes either hide the bar or keep its text unchanged.
     */
    private fun freshSureBtn() {
        if (ActionTempConfig.from == ActionStoreFrom.Default.from || ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
            return
        }
        val size = selectActionInfoS.size
        sureBtnTextView.text = if (size == 0) "确定" else "确定($size)"
    }

    override fun initListener() {
        // Confirming only closes the screen, since each add and remove was already broadcast.
        sureBtnTextView.setOnClickListener {
            runOnUiThread {
                finish()
            }
        }
    }

    private fun getData() {
        // An id of 0 adds nothing but still adds its comma, so ids 0 and 5 give ",5" after the
        // trim below.
        val sb = StringBuilder()
        selectedActionLabels.forEach {
            sb.append(if (it.label_item_id == 0) "" else it.label_item_id)
            sb.append(",")
        }
        // Drops the trailing comma, so label ids 3 and 7 give "3,7". An empty label list leaves
        // the builder empty, and nothing is dropped.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        val labelItems = sb.toString()
        // Progress is shown in onStart and dismissed on both failure and result; a failure leaves
        // the current rows as they were.
        ActionNetHelper.getPLActionsList(labelItems, null,
            object : OnCommonNetListener<ActionInfo>() {
                override fun onStart() {
                    IProgress.getInstance().showProgress(context)
                }

                override fun onFailed(resultCode: Int) {
                    IProgress.getInstance().dismissProgress()
                }

                override fun onResult(resultList: List<ActionInfo>) {
                    IProgress.getInstance().dismissProgress()
                    list.clear()
                    list.addAll(resultList)
                    if (ActionTempConfig.from != ActionStoreFrom.Default.from) {
                        // Counts selected entries per action_id, so two entries with id 12 set
                        // selectedCount 2 on that row and unselected rows get 0; Default mode
                        // skips the counting.
                        val actionIdS = android.util.SparseArray<Int>()
                        selectActionInfoS.forEach {
                            actionIdS.put(it.action_id, actionIdS.get(it.action_id, 0) + 1)
                        }
                        list.forEach {
                            it.selectedCount = actionIdS.get(it.action_id, 0)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
    }
}
