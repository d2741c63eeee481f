/*
 * Lets the user pick public plans and submit them as common plans. getData fills the shared list
 * with type 2 plans, which AddCommonPlanAdapter renders. Selection lives in each MemberPlan's
 * selected flag, set in the row or returned from CommonPlanDetailActivity. Every change recounts
 * the selected plans to relabel and enable the bottom button. Pressing it asks for confirmation,
 * sends the selected ids as one comma-joined string and closes the screen on success.
 */
package com.gym.action.plan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.IToast
import com.gym.view.OnCommonBtnClickListener

import kotlinx.android.synthetic.main.activity_add_common_plan.*
import org.jetbrains.anko.startActivity

class AddCommonPlanActivity : BaseKotlinActivity() {

    /**
     * Owned by the activity and passed to the adapter by reference, so clearing and refilling it
     * in getData changes what the adapter shows once it is notified.
     */
    private val list: ArrayList<MemberPlan> = arrayListOf()
    private var adapter: AddCommonPlanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_common_plan)

        initActivity(true)

        getData()
    }

    //初始化标题
    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("添加公共计划")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
            override fun onRightBtnClick() { }
        }
    }

    //初始化Views
    override fun initViews() {
        adapter = AddCommonPlanAdapter(context!!, list)
        listView.adapter = adapter

        addEmptyView()

        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>() {

            override fun onItemClick(position: Int, it: MemberPlan) {
                // The plan is sent as JSON, so the detail screen works on a copy, and only its
                // selected flag is brought back through the listener below.
                startActivity<CommonPlanDetailActivity>(Pair("from", 1), Pair("memberPlanJson", JSON.toJSONString(it)))
                // The listener is stored in ActionTempConfig, replacing any earlier one, and it
                // captures this row's position and plan.
                ActionTempConfig.onPlanActionsListener = object : OnPlanActionsListener() {
                    override fun onPlanSelectedChange(memberPlan: MemberPlan?) {
                        val handler = Handler(Looper.getMainLooper())

                        // Posting to the main looper keeps the view updates on the UI thread
                        // whatever thread calls onPlanSelectedChange. A null plan changes nothing.
                        handler.post {
                            if (memberPlan != null) {
                                it.selected = memberPlan.selected

                                adapter?.notifyDataSetChanged(listView, position)

                                // This local list shadows the field and holds only the selected
                                // plans. With two selected, the label reads 确认(2) and the button
                                // is enabled; with none, the label is bare and the button is
                                // disabled.
                                val list = list.filter { it.selected }
                                commonBottomSureBtnView.setBtnText(if (list.isEmpty()) "确认" else "确认(${list.size})")
                                commonBottomSureBtnView.setBtnEnabled(list.isNotEmpty())
                            }
                        }
                    }
                }
            }

            override fun onSelectChoice(position: Int, it: MemberPlan) {
                runOnUiThread {
                    // Toggles the flag in place, then refreshes only this row and recounts the
                    // same way as onPlanSelectedChange.
                    it.selected = !it.selected
                    adapter?.notifyDataSetChanged(listView, position)

                    val list = list.filter { it.selected }
                    commonBottomSureBtnView.setBtnText(if (list.isEmpty()) "确认" else "确认(${list.size})")
                    commonBottomSureBtnView.setBtnEnabled(list.isNotEmpty())
                }
            }
        }
    }

    //初始化Listener
    override fun initListener() {
        // Starts disabled because nothing is selected yet; only a recount after a selection change
        // enables it.
        commonBottomSureBtnView.setBtnEnabled(false)
        commonBottomSureBtnView.onCommonBtnClickListener = object : OnCommonBtnClickListener() {
            override fun onBtnClick() {
                setForCommonPlan()
            }
        }
    }

    //获取计划列表
    private fun getData() {
        ActionNetHelper.getManagerPublicPLPlansList(null, object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()

                list.clear()
                // Replaces the previous contents and keeps only plans whose type is 2.
                list.addAll(resultList.filter { it.type == 2 })

                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun setForCommonPlan() {
        DialogHelper.showCommonKotlinDialog(context!!, "将所选计划设为公共计划？", "取消", "确定", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                val list = list.filter { it.selected }

                var planIds = StringBuilder()
                list.forEach {
                    planIds.append(it.plan_id)
                    planIds.append(",")
                }

                // Drops the trailing comma, so ids 3 and 7 build "3,7," and become "3,7". This
                // relies on at least one selected plan, which the button's enabled state requires.
                planIds = StringBuilder(planIds.toString().substring(startIndex = 0, endIndex =  planIds.toString().length - 1))

                ActionNetHelper.managerPublicPLPlans(1, planIds.toString(), object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // A resultCode of 2 gets its own message, and any other code gets the
                        // generic failure message.
                        IToast.show(context, if (2 == resultCode) "无权添加" else "添加计划失败")
                    }

                    override fun onResult(it: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "添加计划成功")

                        // Closes the screen 200 ms after the success toast is shown.
                        Handler(Looper.getMainLooper()).postDelayed({
                            finish()
                        }, 200)
                    }
                })
            }
        })
    }

    private fun addEmptyView() {
        val emptyView = BaseEmptyViewA(context)
        emptyView.setEmptyIcon(R.drawable.empty_action_plan_icon)
        emptyView.setEmptyText("暂无训练计划")

        // The empty view is added beside listView in the same parent, and ListView shows it in
        // place of the list while the adapter has no items.
        val parent = listView.parent as ViewGroup
        parent.addView(emptyView)
        listView.emptyView = emptyView
    }
}
