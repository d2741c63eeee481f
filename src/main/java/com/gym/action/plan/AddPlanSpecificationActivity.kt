/*
 * Shows the ordered list of actions chosen for a new plan, passed in as JSON. The user can reorder
 * them by dragging, delete them through a swipe menu, open one for its specifications, or move on
 * to completing the plan. The in-memory list is shared state: the drag, delete and broadcast
 * handlers all change it, then refresh the adapter, the total duration text and the complete
 * button. Two broadcast receivers are registered in initListener and unregistered in onDestroy.
 * One closes the page after a plan is created, and the other writes edited action parameters back
 * into the list.
 */
package com.gym.action.plan

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.action.guider.ActionGuiderHelper
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.action.receiver.ActionStoreBroadcastReceiver
import com.gym.action.receiver.OnActionStoreBroadcastReceiverListener
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.view.sideanddrag.Menu
import com.gym.view.sideanddrag.MenuItem
import com.gym.view.sideanddrag.SlideAndDragListView
import com.gym.view.sideanddrag.Utils
import com.utils.lib.ss.info.DeviceInfo

import kotlinx.android.synthetic.main.activity_add_plan_specification.*
import org.jetbrains.anko.startActivity

class AddPlanSpecificationActivity : BaseKotlinActivity() {

    private val pageCloseBroadcastReceiver = PageCloseBroadcastReceiver()
    private val actionStoreBroadcastReceiver = ActionStoreBroadcastReceiver()

    /**
     * Working copy of the plan's actions; its order is the plan order shown by the adapter and
     * sent on to the next screens as JSON.
     */
    private val list = ArrayList<ActionInfo>()
    override fun getIntentData() {
        list.addAll(JSON.parseArray(intent.getStringExtra("actionsJson"), ActionInfo::class.java))
    }


    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(
            "编辑动作"
        )
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

        }
    }

    override fun initViews() {
        // A single swipe menu button, 80dp wide; its clicks go to the menu item listener set
        // below.
        val menu = Menu(true)
        menu.addItem(
            MenuItem.Builder().setWidth(DeviceInfo.dip2px(context, 80f))
                .setBackground(Utils.getDrawable(this, R.drawable.btn_bg_pattern_a))
                .setText("删除")
                .setTextColor(Color.WHITE).setTextSize(14).setDirection(-1)
                .build()
        )
        listView.setMenu(menu)

        adapter = AddPlanSpecificationAdapter(context!!, list)
        listView.setAdapter(adapter)
        listView.setOnDragDropListener(object : SlideAndDragListView.OnDragDropListener {
            // Holds the item picked up at drag start so it can be written back at the drop
            // position.
            var beginActionInfo: ActionInfo? = null
            override fun onDragViewStart(beginPosition: Int) {
                beginActionInfo = list[beginPosition]
            }

            override fun onDragDropViewMoved(fromPosition: Int, toPosition: Int) {
                // Each move step shifts the item inside the list itself, so the list order follows
                // the drag; e.g. moving from 0 to 2 on [A,B,C] gives [B,C,A].
                val actionInfo = list.removeAt(fromPosition)
                list.add(toPosition, actionInfo)
            }

            override fun onDragViewDown(finalPosition: Int) {
                //记录新的位置
                beginActionInfo?.let {
                    // The move steps have already placed the item here, so this reasserts it
                    // before the new order is broadcast for syncing; nothing runs if no drag start
                    // was recorded.
                    list[finalPosition] = it
                    //同步动作顺序
                    ActionStoreBroadHelper.synSeqOfActionList(list)
                }
            }

        })
        listView.setOnMenuItemClickListener(object : SlideAndDragListView.OnMenuItemClickListener {
            override fun onMenuItemClick(v: View, itemPosition: Int, buttonPosition: Int, direction: Int): Int {
                // Deletion happens only when the dialog's right button is pressed; cancelling
                // leaves the list untouched.
                DialogHelper.showCommonKotlinDialog(
                    context!!,
                    "删除该动作?",
                    "取消",
                    "删除",
                    object : OnCommonDialogBtnClickListener() {
                        override fun onRightBtnClick() {
                            runOnUiThread {
                                // itemPosition is the row captured when the menu was tapped; after
                                // removal the adapter, store list, total duration and complete
                                // button are all refreshed.
                                val actionInfo = list.removeAt(itemPosition)
                                adapter?.notifyDataSetChanged()
                                ActionStoreBroadHelper.removeSpecialActionInfoFromList(actionInfo)
                                //计算所有动作时长
                                calTotalPlanDuration()
                                //是否可以完成计划，是否有数据
                                btnEnabled()
                                IToast.show(context, "删除成功")
                            }
                        }

                    }
                )
                return 1
            }
        })
        // Sends the whole list plus the tapped index, so the next screen gets that action together
        // with the others.
        listView.setOnItemClickListener { adapterView, view, i, l ->
            startActivity<PlanSpecificationsActivity>(
                "actionsJson" to JSON.toJSONString(list),
                "position" to i
            )
        }
        //计算所有动作时长
        calTotalPlanDuration()
        //是否可以完成计划
        btnEnabled()
    }

    override fun initListener() {
        // Closes this screen; adding more actions continues on whatever screen lies beneath it.
        addActionBtnTextView.setOnClickListener {
            this.finish()
        }

        completePlanBtnTextView.setOnClickListener {
            ILog.e("==========To完成计划==============: " + ActionTempConfig.memberId)
            startActivity<CompletePlanActivity>(
                "actionsJson" to JSON.toJSONString(list)
            )
        }
        pageCloseBroadcastReceiver.register()
        // Finishes this page once a plan has been created, so it does not stay in the back stack.
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object : OnPageCloseBroadcastReceiverListener() {
            override fun onPageCloseOnCreatePlanSuccess() {
                runOnUiThread {
                    finish()
                }
            }
        }

        //监听动作参数同步的广播
        actionStoreBroadcastReceiver.register()
        actionStoreBroadcastReceiver.onActionStoreBroadcastReceiverListener = object : OnActionStoreBroadcastReceiverListener() {
            override fun onSynSpecialActionParamsInfo(actionInfo: ActionInfo) {

                // The update is posted to the main looper because it changes the list and the
                // views.
                Handler(Looper.getMainLooper()).post {
                    // The edited action is matched by specialId, not by position; if nothing
                    // matches, only the refresh and the recount run.
                    val result = list.find {
                        it.specialId == actionInfo.specialId
                    }

                    result?.let {
                        // Only these six parameter fields are copied; the item keeps its place in
                        // the list and its other fields.
                        it.quantity = actionInfo.quantity
                        it.group_count = actionInfo.group_count
                        it.group_duration = actionInfo.group_duration
                        it.count = actionInfo.count
                        it.rest_time = actionInfo.rest_time
                        it.duration = actionInfo.duration
                    }

                    adapter?.notifyDataSetChanged()

                    //计算所有动作时长
                    calTotalPlanDuration()

                }
            }

        }
    }

    fun calTotalPlanDuration() {
        // Sums each action's total duration and shows it divided by 60 with integer division; e.g.
        // durations 100 and 50 give 150, which displays as 2.
        var duration = 0
        for (action in list) {
            duration += ActionInfo.getTotalDuration(action)
        }
        totalPlanDurationTextView.text = "${duration / 60}"
    }

    fun btnEnabled() {
        // With no actions the button is disabled and unclickable and uses pattern_a; otherwise it
        // uses pattern_b and its text shows the count, e.g. three actions give 完成计划(3).
        val enabled = list.isNotEmpty()
        completePlanBtnTextView.isEnabled = enabled
        completePlanBtnTextView.isClickable = enabled
        completePlanBtnTextView.setBackgroundResource(if (enabled) R.drawable.btn_bg_pattern_b else R.drawable.btn_bg_pattern_a)
        completePlanBtnTextView.text = if (list.isEmpty()) {
            "完成计划"

        } else
            "完成计划(${list.size})"
    }

    /**
     * Created in initViews; it is nullable, so the listeners reach it through ?. calls.
     */
    private var adapter: AddPlanSpecificationAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initActivity so that the synthetic view properties used by the
        // init callbacks can resolve.
        setContentView(R.layout.activity_add_plan_specification)

        initActivity(true)
        //第一次引导
        ActionGuiderHelper.showGuiderClassBDialog(context!!)
    }

    override fun onDestroy() {
        // Both receivers are unregistered before super.onDestroy, matching the registrations made
        // in initListener.
        pageCloseBroadcastReceiver.unRegister()
        actionStoreBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
