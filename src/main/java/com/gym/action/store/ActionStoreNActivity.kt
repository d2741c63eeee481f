/*
 * Hosts the action store content view and adapts it to the mode stored in ActionTempConfig.from.
 * The mode decides which "actionJson" extra is parsed, the title text and what the back button
 * does. After the base setup, the activity registers itself in ActivityStack under key 10009 and
 * requests the label list from the network, passing categories and labels to the content view. A
 * page-close broadcast receiver finishes the activity when a plan is created or a class completes,
 * and it is unregistered in onDestroy.
 */
package com.gym.action.store

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreJsonResult
import com.gym.action.ActionTempConfig
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_action_store_n.*

class ActionStoreNActivity : BaseKotlinActivity() {

    private var from = 0

    // Set only in the increase and decrease level modes. It is also copied into
    // ActionTempConfig.originalActionInfo so other code can read it.
    private var originalActionInfo: ActionInfo? = null

    private val pageCloseBroadcastReceiver = PageCloseBroadcastReceiver()

    // Holds the actions passed in for EditPlan mode, which are then shown as already chosen.
    private val list = ArrayList<ActionInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_store_n)
        initActivity(true)
        ActivityStack.getInstance().add(10009,this)
        getData()
    }

    override fun getIntentData() {
        // EditPlan expects "actionJson" to be a JSON array of actions, while the two level modes
        // expect a single action object. Every other mode reads no extra.
        if (ActionTempConfig.from == ActionStoreFrom.EditPlan.from){
            var list = JSON.parseArray(intent.getStringExtra("actionJson"),ActionInfo::class.java)
            this.list.addAll(list)
            actionStoreContentNView.addEditActions(this.list)
        }else if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from){
            originalActionInfo = JSON.parseObject(intent.getStringExtra("actionJson"),ActionInfo::class.java)
            ActionTempConfig.originalActionInfo = originalActionInfo
            actionStoreContentNView.setInOrDecreaseActionInfo(originalActionInfo!!)
        }
    }

    override fun initTitle() {
        (commonKotlinTitleView as CommonKotlinTitleView).apply {
            // Default mode shows the store title "动作库". Every other mode is a picker and shows
            // "选择动作".
            setCenterTitle(if (ActionTempConfig.from == ActionStoreFrom.Default.from) "动作库" else "选择动作")
            setRightBtnText("筛选")
            onCommonTitleClickListener = object :OnCommonTitleClickListener(){
                override fun onLeftBtnClick() {
                    // In AddNewPlan and EditPlan, back is delegated to the content view's
                    // exitOnTemp instead of finishing directly. All other modes simply finish.
                    if (ActionTempConfig.from == ActionStoreFrom.AddNewPlan.from || ActionTempConfig.from == ActionStoreFrom.EditPlan.from){
                        runOnUiThread {
                            actionStoreContentNView.exitOnTemp()
                        }
                    }else{
                        runOnUiThread { finish() }
                    }
                }

                override fun onRightBtnClick() {
                    // Opens the label filter. onFilterViewVisibilityChanged then hides and
                    // disables this button while the filter is showing.
                    actionStoreContentNView.showActionLabelFilterView(true)
                }
            }
        }
    }

    override fun initListener() {
        actionStoreContentNView.onActionStoreViewListener = object :OnActionStoreViewListener(){
            override fun onFinishActionStore() {
                runOnUiThread { finish() }
            }

            override fun onFilterViewVisibilityChanged(show: Boolean) {
                runOnUiThread {
                    commonKotlinTitleView.setRightBtnEnabled(!show)
                    commonKotlinTitleView.setRightBtnVisibility(if (show) View.GONE else View.VISIBLE)

                }
            }
        }

        // Registration here is paired with unRegister in onDestroy. Both broadcasts just close
        // this page.
        pageCloseBroadcastReceiver.register()
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object :OnPageCloseBroadcastReceiverListener(){
            override fun onPageCloseOnCreatePlanSuccess() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onPageCloseOnToClassComplete() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    // Loads the categories and labels once on creation. The progress dialog is dismissed on both
    // failure and success. A failure leaves the content view empty, with no retry.
    private fun getData(){
        ActionNetHelper.getPLActionLabelsList(object :OnCommonNetListener<ActionStoreJsonResult>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: ActionStoreJsonResult) {
                IProgress.getInstance().dismissProgress()
                actionStoreContentNView.setActionStoreData((it.categories),it.labels)
            }
        })
    }


    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no close broadcast can reach an
        // activity that is already torn down.
        pageCloseBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
