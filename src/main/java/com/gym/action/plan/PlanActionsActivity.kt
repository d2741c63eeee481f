/*
 * Shows the actions of one member plan and lets the user edit the plan or start a class from it.
 * The plan arrives as JSON in the "memberPlanJson" extra, and its plan_id is used to load the
 * action list, member body data and plan details from the network. The response refills the shared
 * list, updates the title, the duration text and memberPlan, and writes the member's heart-rate,
 * weight, sex and age values into ActionTempConfig. The Edit and Use Plan handlers serialize that
 * same list and plan. A page-close broadcast either reloads the data or closes this screen.
 */
package com.gym.action.plan

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.action.store.ActionStoreFrom
import com.gym.action.toclass.ClassFrom
import com.gym.action.toclass.ToPlanClassActivity
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.detail.MemberInfo
import com.gym.member.detail.expression.CommonFooterViewA
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_plan_actions.*
import org.jetbrains.anko.startActivity

class PlanActionsActivity : BaseKotlinActivity() {

    private var adapter: PlanActionsAdapter? = null
    private val pageCloseBroadcastReceiver = PageCloseBroadcastReceiver()

    /**
     * Set from the intent extra and dereferenced with !! in getData and in the right-button
     * handler, so a missing or unparsable extra fails there.
     */
    internal var memberPlan : MemberPlan? = null
    /**
     * A val that getData clears and refills in place, so the adapter built in initViews and both
     * click handlers always work on the same object.
     */
    internal val list = ArrayList<ActionInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_actions)
        initActivity(true)
        ActivityStack.getInstance().add(10000, this)
        // Runs after initActivity so that memberPlan is already parsed when getData reads its
        // plan_id.
        getData()
    }

    override fun getIntentData() {
        memberPlan = JSON.parseObject(intent.getStringExtra("memberPlanJson"), MemberPlan::class.java)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(memberPlan?.name)
        // Stays disabled unless a loaded plan has type 2, which enables it as an Edit button in
        // getData.
        commonKotlinTitleView.setRightBtnEnabled(false)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                // Stores the plan id and name in ActionTempConfig before opening the action store,
                // so the store can read which plan is being edited.
                ActionTempConfig.planId = memberPlan!!.plan_id
                ActionTempConfig.editPlanName = memberPlan?.name
                ActionStoreHelper.toActionStore(context,ActionStoreFrom.EditPlan.from,JSON.toJSONString(list))
            }

        }
    }

    override fun initViews() {
        adapter = PlanActionsAdapter(context!!,list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewA(context))
    }

    override fun initListener() {
        usePlanBtnTextView.setOnClickListener {
            // Marks the next class as a new class before ToPlanClassActivity opens, passing it the
            // plan and the current action list as JSON.
            ActionTempConfig.classFrom = ClassFrom.NewClass.from
            startActivity<ToPlanClassActivity>("memberPlanJson" to JSON.toJSONString(memberPlan),"actionInfoJson" to JSON.toJSONString(list))
        }
        // Registered here and unregistered in onDestroy.
        pageCloseBroadcastReceiver.register()
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object : OnPageCloseBroadcastReceiverListener() {
            override fun onPageCloseOnCreatePlanSuccess() {
                // A plan-created broadcast reloads the plan so the list and title show the saved
                // changes.
                getData()
            }

            override fun onPageCloseOnToClassComplete() {
                finish()
            }
        }
    }

    private fun getData() {
        // The progress dialog shown in onStart is dismissed on both the failure and success paths.
        ActionNetHelper.getPLPlan(ActionTempConfig.memberId,memberPlan!!.plan_id,object : OnCommonNetListener<MemberPlanActionsJsonResult>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(memberPlanActionsJsonResult: MemberPlanActionsJsonResult) {
                IProgress.getInstance().dismissProgress()

                val actionList = memberPlanActionsJsonResult.actionList
                val duration = ActionInfo.getActionListDuration(actionList)

                list.clear()
                list.addAll(actionList)
                adapter?.notifyDataSetChanged()

                val memberInfo = memberPlanActionsJsonResult.memberInfo
                // With no memberInfo in the response, the user values in ActionTempConfig stay as
                // they were.
                if(memberInfo != null){

                    ActionTempConfig.userMaxHr = MemberInfo.getUserMaxHr(memberInfo.max_hr,memberInfo.sex,memberInfo.birthday)
                    ActionTempConfig.userRestingHr = MemberInfo.getUserRestingHr(memberInfo.resting_hr)
                    ActionTempConfig.userWeight = MemberInfo.getUserWeight(memberInfo.sex,memberInfo.weight)
                    ActionTempConfig.userSex = MemberInfo.getUserSex(memberInfo.sex)
                    ActionTempConfig.userAge = MemberInfo.getAge(memberInfo.birthday)

                }

                val plan = memberPlanActionsJsonResult.plan
                if(plan != null){
                    // Shows the total of getActionListDuration divided by 60. The duration is
                    // applied only when the response contains a plan.
                    durationTextView.text = (duration/60).toString()
                    commonKotlinTitleView.setCenterTitle(plan.name)

                    memberPlan?.duration = duration
                    memberPlan?.action_count = plan.action_count
                    memberPlan?.club_id = plan.club_id
                    memberPlan?.branch_id = plan.branch_id
                    // mpl_id comes from ActionTempConfig.reserve_id, not from the response.
                    memberPlan?.mpl_id = ActionTempConfig.reserve_id

                    ActionTempConfig.planId = plan.plan_id

                    if(2 == plan.type){
                        commonKotlinTitleView.setRightBtnText("编辑")
                        commonKotlinTitleView.setRightBtnEnabled(true)
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        pageCloseBroadcastReceiver.unRegister()
        super.onDestroy()
    }

}
