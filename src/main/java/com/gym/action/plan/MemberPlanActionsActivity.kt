/*
 * Shows the actions of one member's training plan, loaded from the server by the member and plan
 * ids taken from the intent, and fits the title bar, bottom bar and coach panel to the plan's type
 * and state. getData refills the shared list that the adapter displays. It then picks a layout
 * from the plan type, or from the state PlanStateHelper derives from status and approval status.
 * The submit, save and cancel-approval actions each call the server, and on success they run
 * getData again so the screen shows the new state. Edits pass the current list as JSON to the
 * action store, and a page-close broadcast finishes this screen.
 */
package com.gym.action.plan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.followup.Workman
import com.gym.util.DateFormatHelper
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.view.CommonFooterViewB
import com.gym.view.OnCommonPlanBottomViewListener
import kotlinx.android.synthetic.main.activity_member_plan_actions.*

class MemberPlanActionsActivity : BaseKotlinActivity() {


    // Read from the member_id extra, where 0 means the extra is absent; it is sent unchanged to
    // getPLPlan and savePlan.
    private var memberId = 0
    private var planId = 0


    // Read from the from extra; while it is 0, showAlertDialog returns at once, so deleted or
    // revoked plans raise no dialog.
    private var from = 0
    // Registered in initListener and unregistered in onDestroy; its listener finishes this
    // activity when a plan-created close broadcast arrives.
    private val pageCloseBroadcastReceiver = PageCloseBroadcastReceiver()

    // getData runs last; its onResult calls adapter?.notifyDataSetChanged, which does nothing
    // while adapter is still null, so the adapter has to exist before a result arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_plan_actions)
        initActivity(true)

        getData()
    }

    // Only non-zero ids are copied into ActionTempConfig, so opening this screen without an id
    // leaves the value already stored there in place.
    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)

        memberId = intent.getIntExtra("member_id", 0)
        planId = intent.getIntExtra("plan_id", 0)

        if (memberId != 0){
            ActionTempConfig.memberId = memberId
        }
        if (planId != 0){
            ActionTempConfig.planId = planId
        }

    }

    // Default back handler; for most plan states getData replaces onCommonTitleClickListener, and
    // each replacement repeats this finish on left click.
    override fun initTitle() {

        commonKotlinTitleView
                .onCommonTitleClickListener = object : OnCommonTitleClickListener() {

                    override fun onLeftBtnClick() {
                        runOnUiThread { finish() }
                    }
                }
    }
    // Built on the same list instance that getData refills by clear and addAll, so a notify is
    // enough to refresh it; context!! throws if context is null at this point.
    var adapter: MemberPlanActionsAdapter? = null
    override fun initViews() {

        adapter = MemberPlanActionsAdapter(context!!, list)
        listView.adapter = adapter

        listView.addFooterView(CommonFooterViewB(context))
    }

    override fun initListener() {
        // finish is posted to the main looper so it runs on the UI thread, whatever thread
        // delivers the broadcast callback.
        pageCloseBroadcastReceiver.register()
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object : OnPageCloseBroadcastReceiverListener() {
            override fun onPageCloseOnCreatePlanSuccess() {
                Handler(Looper.getMainLooper()).post{
                    finish()
                }
            }
        }
    }

    // With a non-zero from, status 2 or 3 shows the deleted-plan dialog and status 5 the
    // revoked-plan dialog; confirming either one finishes the activity, and any other status shows
    // nothing.
    fun showAlertDialog(status:Int){
        if (from == 0){
            return
        }
        if (2 == status || 3 == status) {
            DialogHelper.showCommonKotlinSingleBtnDialog(context!!, "该训练计划已删除", "确定", false, object : OnCommonDialogBtnClickListener() {
                override fun onSingleBtnClick() {
                    runOnUiThread { finish() }
                }
            })
        } else if (5 == status) {
            DialogHelper.showCommonKotlinSingleBtnDialog(context!!, "该训练计划已撤销", "确定", false, object : OnCommonDialogBtnClickListener() {

                override fun onSingleBtnClick() {
                    runOnUiThread { finish() }
                }
            })
        }
    }

    // The plan's actions, ordered by their sort field; the adapter, toEditPlan and savePlan all
    // read this one instance.
    val list = ArrayList<ActionInfo>()

    // Serializes the whole current list with fastjson and opens the action store in EditPlan mode
    // with that string.
    fun toEditPlan(){
        ActionStoreHelper.toActionStore(context, ActionStoreFrom.EditPlan.from, JSON.toJSONString(list))
    }

    // Shows a progress dialog while loading; on failure it only hides the dialog, so the previous
    // list, title and layout stay as they were.
    fun getData() {

        ActionNetHelper.getPLPlan(memberId,planId, object : OnCommonNetListener<MemberPlanActionsJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()

            }

            override fun onResult(result: MemberPlanActionsJsonResult) {
                IProgress.getInstance().dismissProgress()

                list.clear()
                list.addAll(result.actionList)
                // Sorting is ascending by sort; a list of zero or one element is left as it is.
                if (list.size > 1) {
                    list.sortBy { it.sort }
                }
                adapter?.notifyDataSetChanged()

                // The helper returns seconds, which are integer-divided to whole minutes, so 150 s
                // becomes 2 and 59 s becomes 0.
                var duration = ActionInfo.getActionListDuration(result.actionList)//秒
                duration /= 60//分钟

                // plan!! throws if the response carries no plan; its name becomes both the title
                // and ActionTempConfig.editPlanName for later edits.
                val plan = result.plan!!
                val planType = plan.type
                val status = plan.status
                val approval_status = plan.approval_status

                commonKotlinTitleView.setCenterTitle(plan.name)
                ActionTempConfig.editPlanName = plan.name

                //训练计划已删除
                //训练计划已撤销
                showAlertDialog(status)

                // Type 1 plans get no bottom bar, no right title button and no coach panel, only
                // the total duration.
                if (1 == planType) {
                    commonPlanBottomView.visibility = View.GONE
                    commonKotlinTitleView.setRightBtnVisibility(View.GONE)
                    coachLayout.visibility = View.GONE
                    planTotalDurationView.setTotalDuration(duration)
                    planTotalDurationView.visibility = View.VISIBLE

                } else {
                    // The layout follows the derived state, not the raw status; a state other than
                    // 4, 7, 5, 6 or 1 matches no branch, so the views keep whatever the layout or
                    // a previous load set.
                    val readState = PlanStateHelper.getRealState(status, approval_status)
                    ILog.e("==========status: $status=========approval_status: $approval_status========readState: $readState==========")
                    when (readState) {
                        // The bottom bar shows an update button that opens the editor, and the
                        // coach panel is filled from the first detail entry.
                        4 -> {
                            //驳回理由
                            coachLayout.visibility = View.VISIBLE
                            planTotalDurationView.visibility = View.GONE
                            commonPlanBottomView.visibility = View.VISIBLE
                            commonPlanBottomView.setPlanTotalDuration(duration)
                            commonPlanBottomView.showUpdate()
                            commonPlanBottomView.onCommonPlanBottomViewListener = object : OnCommonPlanBottomViewListener() {
                                override fun onUpdatePlan() {
                                    toEditPlan()
                                }
                            }
                            val details = result.details
                            // With an empty details list the coach panel is still shown, but its
                            // image and texts are left unchanged.
                            if (!details.isEmpty()) {
                                val planDetail = details[0]
                                val ctime = planDetail.ctime
                                val cuid = planDetail.cuid
                                // A fresh Workman() is the default for an unknown cuid, so the
                                // lookup never yields null here.
                                val coach = Workman.getAllManMapping().get(cuid, Workman())

                                commonCircleUserImgView.setSexIconGone()
                                commonCircleUserImgView.setUserInfo(coach.getImage(), 0)
                                coachNameTextView.text = coach.getName()
                                approvalTimeTextView.text = "审核时间：" + DateFormatHelper.formatPattern2(ctime)
                                refuseReasonTextView.text = planDetail.remark
                            }
                        }
                        // The bottom bar offers submit and save, and the title bar offers edit;
                        // save receives the whole result so savePlan can reuse its plan and
                        // actions.
                        7 -> {
                            commonPlanBottomView.visibility = View.VISIBLE
                            coachLayout.visibility = View.GONE
                            planTotalDurationView.visibility = View.GONE
                            commonPlanBottomView.setPlanTotalDuration(duration)
                            commonPlanBottomView.showSubmit()
                            commonPlanBottomView.onCommonPlanBottomViewListener = object : OnCommonPlanBottomViewListener() {
                                override fun onSubmitPlan() {
                                    toSubmitApprovalPLPlan(plan.plan_id)
                                }

                                override fun onSavePlan() {
                                    savePlan(result)
                                }
                            }
                            commonKotlinTitleView.setRightBtnText("编辑")
                            commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                                override fun onRightBtnClick() {
                                    toEditPlan()
                                }

                                override fun onLeftBtnClick() {
                                    runOnUiThread { finish() }
                                }
                            }
                        }
                        // Editing is disabled here, and the right title button asks to cancel the
                        // pending approval.
                        5 -> {
                            //审核中
                            coachLayout.visibility = View.GONE
                            planTotalDurationView.visibility = View.GONE
                            commonPlanBottomView.visibility = View.VISIBLE
                            commonPlanBottomView.setPlanTotalDuration(duration)
                            commonPlanBottomView.showUnAbleEdit()
                            commonKotlinTitleView.setRightBtnText("撤销")
                            commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                                override fun onRightBtnClick() {
                                    cancelApprovalPLPlan(0, plan)
                                }

                                override fun onLeftBtnClick() {
                                    runOnUiThread { finish() }
                                }
                            }
                        }
                        // Same layout and cancel action as state 5.
                        6 -> {
                            coachLayout.visibility = View.GONE
                            planTotalDurationView.visibility = View.GONE
                            commonPlanBottomView.visibility = View.VISIBLE
                            commonPlanBottomView.setPlanTotalDuration(duration)
                            commonPlanBottomView.showUnAbleEdit()
                            commonKotlinTitleView.setRightBtnText("撤销")
                            commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                                override fun onRightBtnClick() {
                                    cancelApprovalPLPlan(0, plan)
                                }

                                override fun onLeftBtnClick() {
                                    runOnUiThread { finish() }
                                }
                            }
                        }

                        // Only the total duration is shown, with no bottom bar, but unlike type 1
                        // the title bar keeps an edit button.
                        1 -> {
                            coachLayout.visibility = View.GONE
                            planTotalDurationView.visibility = View.VISIBLE
                            commonPlanBottomView.visibility = View.GONE
                            planTotalDurationView.setTotalDuration(duration)
                            commonKotlinTitleView.setRightBtnText("编辑")
                            commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                                override fun onRightBtnClick() {
                                    toEditPlan()
                                }

                                override fun onLeftBtnClick() {
                                    runOnUiThread { finish() }
                                }
                            }
                        }
                    }

                }
            }
        })
    }

    //撤销计划
    fun cancelApprovalPLPlan(position: Int, plan: MemberPlan) {
        // Nothing is sent until the user confirms with the right button; the left button only
        // closes the dialog.
        DialogHelper.showCommonKotlinDialog(context!!, "此计划正在审核中，是否撤销?", "取消", "确定", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.cancelApprovalPLPlan(plan.plan_id, null, object : OnCommonNetListener<Int>() {

                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // Result code 2 gets the message that only one's own review plans can be
                        // cancelled; any other failure code gets a generic failure toast.
                        IToast.show(context, if (2 == resultCode) "只能撤销自己的审核计划" else "撤销失败")
                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "撤销成功")

                        // Reloading moves the layout to the plan's new state and also replaces the
                        // title click listener.
                        getData()
                    }
                })
            }
        })
    }

    //提交审核
    fun toSubmitApprovalPLPlan(plan_id: Int) {
        // Nothing is sent until the user presses the submit button on the right.
        DialogHelper.showCommonKotlinDialog(context!!, "确定将草稿提交审核吗?", "否", "提交", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.submitApprovalPLPlan(plan_id, null, object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "提交失败")

                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "提交成功")
                        // The reload is delayed by 200 ms on the main looper and then fetches the
                        // plan again.
                        Handler(Looper.getMainLooper()).postDelayed({ -> getData() }, 200)
                    }
                })
            }
        })
    }

    // Sends the edited plan with status fixed at 1. For example, three actions that add up to 610
    // seconds send action_count 3 and duration 10. The name is added only when it is non-null,
    // while plan!! throws if the result has no plan.
    fun savePlan(result: MemberPlanActionsJsonResult) {
        val plan = result.plan
        var duration = ActionInfo.getActionListDuration(result.actionList)//秒
        duration /= 60//分钟
        val params = HashMap<String, Any>()
        params.put("member_id", memberId)
        plan?.name?.let { params.put("name", it) }
        params.put("action_count", list.size)
        params.put("duration", duration)
        params.put("actions", list)
        params.put("status", 1)
        params.put("plan_id", plan!!.plan_id)

        // On success the plan is reloaded after 200 ms; on failure the screen stays as it is, with
        // only a toast.
        ActionNetHelper.editPLPlan(params, object : OnCommonNetListener<Int>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "保存失败")
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "计划已保存")
                Handler(Looper.getMainLooper()).postDelayed({ ->
                    getData()
                }, 200)
            }
        })
    }

    // Pairs with the register call in initListener, and runs before super.onDestroy.
    override fun onDestroy() {
        pageCloseBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
