/*
 * Turns a list of plan actions, received as JSON in the intent, into a named plan and sends it to
 * the server through ActionNetHelper. getIntentData fills the shared list. initViews hands that
 * same list to the adapter and computes the total duration. Typing a name enables the save and
 * submit controls. Each confirm dialog hides the keyboard and then calls savePlan with a status
 * code. savePlan picks the edit or add request from ActionTempConfig.from and, on success, closes
 * the page and broadcasts. The overridden finish delays the real close so the keyboard can hide
 * first.
 */
package com.gym.action.plan

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseKotlinActivity
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.BroadcastHelper
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.util.KeyBoardUtil
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_complete_plan.*

class CompletePlanActivity : BaseKotlinActivity() {
    // Holds the parsed actions in display order; the adapter gets this same instance, and savePlan
    // both rewrites each item's sort field and sends the list as the "actions" parameter.
    private val list = ArrayList<ActionInfo>()
    private var adapter : CompletePlanActionAdapter? = null
    // Sum of ActionInfo.getTotalDuration over all actions, set by calTotalPlanDuration and sent
    // unchanged as "duration".
    private var duration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_plan)
        initActivity(true)
    }

    override fun getIntentData() {
        val actionsJson = intent.getStringExtra("actionsJson")
        val actionList = JSON.parseArray(actionsJson, ActionInfo::class.java)
        list.addAll(actionList)
        ILog.e("------完成计划--------ActionTempConfig.memberId-: ${ActionTempConfig.memberId}------")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("完成计划")
        commonKotlinTitleView.setRightBtnText("存草稿")
        // The draft button stays disabled and greyed until the name field is non-empty; the text
        // listener in initListener toggles it.
        commonKotlinTitleView.setRightBtnEnabled(false)
        commonKotlinTitleView.setRightBtnTextColor(ContextCompat.getColor(context!!, R.color.c13))
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread{
                    finish()
                }
            }

            override fun onRightBtnClick() {
                DialogHelper.showCommonKotlinDialog(context!!, "是否保存为草稿?", "不保存", "保存", object : OnCommonDialogBtnClickListener(){
                    override fun onRightBtnClick() {
                        closeKeyBroad()
                        // closeKeyBroad posts its hide with the same 250 ms delay and is called
                        // first, so the hide is queued on the main looper before savePlan runs.
                        Handler(Looper.getMainLooper()).postDelayed({
                            savePlan(5)
                        }, 250)
                    }
                })
            }
        }
    }

    override fun initViews() {
        // The adapter receives the same list object, so changes savePlan makes to the items are
        // visible to it.
        adapter = CompletePlanActionAdapter(context!!, list)
        adapter?.showActionImg = false
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))
        countTextView.text = "${list.size}个动作"
        calTotalPlanDuration()
        // Focus and the soft keyboard are deferred 300 ms instead of running inside
        // initialization.
        Handler(Looper.getMainLooper()).postDelayed({
            nameTextView.requestFocus()
            KeyBoardUtil.openSoftKeyBoard(context, nameTextView)
        }, 300)
    }

    override fun initListener() {
        nameTextView.addTextChangedListener(object : ITextChangedListener(){
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty text enables both the approval button and the draft button,
                // including text made only of spaces; clearing the field disables both again.
                val enabled = s.toString().isNotEmpty()
                completePlanBtnView.setApprovalBtnEnabled(enabled)

                commonKotlinTitleView.setRightBtnEnabled(enabled)
                commonKotlinTitleView.setRightBtnTextColor(ContextCompat.getColor(context!!, if(enabled) R.color.c8 else  R.color.c13))
            }
        })

        completePlanBtnView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                // Item 0 closes the page, item 1 submits with status 1, and item 2 saves with
                // status 4; each save path asks for confirmation first.
                when(it){
                    0 -> runOnUiThread{
                        finish()
                    }
                    1 -> {
                        DialogHelper.showCommonKotlinDialog(context!!, "是否提交审核?", "取消", "确定", object : OnCommonDialogBtnClickListener(){
                            override fun onRightBtnClick() {
                                closeKeyBroad()
                                Handler(Looper.getMainLooper()).postDelayed({
                                    savePlan(1)
                                }, 250)
                            }
                        })
                    }
                    2 -> {
                        DialogHelper.showCommonKotlinDialog(context!!, "是否保存计划?", "取消", "确定", object : OnCommonDialogBtnClickListener(){
                            override fun onRightBtnClick() {
                                closeKeyBroad()
                                Handler(Looper.getMainLooper()).postDelayed({
                                    savePlan(4)
                                }, 250)
                            }
                        })
                    }
                }
            }
        }
        // The listener is registered above before this setText, so a prefilled non-empty name
        // immediately enables the buttons.
        if(2 == ActionTempConfig.from){
            nameTextView.setText(ActionTempConfig.editPlanName)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun calTotalPlanDuration(){
        var durationTotal = 0
        list.forEach {
            durationTotal += ActionInfo.getTotalDuration(it)
        }
        duration = durationTotal
        // Integer division truncates, e.g. a total of 150 shows as 2 and anything under 60 shows
        // as 0.
        totalPlanDurationTextView.text = "${durationTotal/60}"
    }

    internal fun savePlan(status : Int){
        // Sort becomes a 1-based position in the current list order, e.g. three actions get 1, 2
        // and 3.
        list.forEachIndexed { index, actionInfo ->
            actionInfo.sort = index + 1
        }
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["member_id"] = ActionTempConfig.memberId
        paramsMap["name"] = nameTextView.text.toString()
        paramsMap["action_count"] = list.size
        paramsMap["duration"] = duration
        paramsMap["actions"] = list
        paramsMap["status"] = status
        ILog.e("==========保存计划============params: $paramsMap")

        // In edit mode the plan_id is added and editPLPlan is called. Its success toast is always
        // "计划已保存" whatever the status. The return keeps the add request from also being sent.
        if(ActionStoreFrom.EditPlan.from == ActionTempConfig.from){
            paramsMap["plan_id"] = ActionTempConfig.planId
            ActionNetHelper.editPLPlan(paramsMap, object : OnCommonNetListener<Int>(){
                override fun onStart() {
                    IProgress.getInstance().showProgress(context)
                }
                override fun onFailed(it: Int) {
                    IProgress.getInstance().dismissProgress()
                    IToast.show(context, "保存失败")
                }
                override fun onResult(it: Int) {
                    IProgress.getInstance().dismissProgress()
                    IToast.show(context, "计划已保存")

                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        BroadcastHelper.onPageCloseOnCreatePlanSuccess()
                    }, 300)
                }
            })
            return
        }

        // The toast depends on status: 5 is reported as a draft, 1 as submitted for review, and
        // any other value as saved.
        ActionNetHelper.addPLPlan(paramsMap, object : OnCommonNetListener<Int>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }
            override fun onFailed(it: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "提交失败")
            }
            override fun onResult(it: Int) {
                IProgress.getInstance().dismissProgress()
                if(5 == status){
                    IToast.show(context, "计划已存为草稿")
                }else{
                    IToast.show(context, if(1 == status) "计划已提交审核" else "计划已保存")
                }

                // The 300 ms delay comes before finish, and the overridden finish waits another
                // 250 ms, so the page closes about 550 ms after success.
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                    BroadcastHelper.onPageCloseOnCreatePlanSuccess()
                }, 300)
            }
        })
    }

    // The hide is posted 250 ms later rather than run at once, so callers that need the keyboard
    // gone must post their own work with at least the same delay.
    internal fun closeKeyBroad(){
        Handler(Looper.getMainLooper()).postDelayed({
            KeyBoardUtil.hideKeyBoard(this)
        }, 250)
    }

    // Hide the keyboard first, then close the page after a short delay
    override fun finish() {
        // The left title button, item 0 and both success callbacks all reach this override, so
        // every exit hides the keyboard before the real close.
        closeKeyBroad()
        Handler(Looper.getMainLooper()).postDelayed({
            super.finish()
        }, 250)
    }
}
