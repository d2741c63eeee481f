/*
 * Runs the action store screen, where the user picks actions from a catalogue loaded over the
 * network and either passes them on to plan building or picks one replacement for an existing
 * action. The "from" intent extra sets the mode; getIntentData reads it first and fills list or
 * originalActionInfo, and later steps branch on it. Item taps in ActionStoreContentView add to
 * list, and the next-step button sends list onward as JSON. Shared state lives in
 * ActionTempConfig: the mode, plus listeners that later screens call back through, so those
 * screens can change this screen's selection.
 */
package com.gym.action.store

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreContentView
import com.gym.action.ActionStoreJsonResult
import com.gym.action.ActionStoreTitleView
import com.gym.action.ActionTempConfig
import com.gym.action.AddActionActivity
import com.gym.action.CommonSearchView
import com.gym.action.OnActionStoreTitleClickListener
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.action.plan.OnPlanActionsListener
import com.gym.action.plan.PlanSpecificationsActivity
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.base.BaseKotlinActivity
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.ILog
import com.utils.lib.ss.common.ActivityStack

import org.jetbrains.anko.startActivity

//动作仓库
// from： 0->隐藏“下一步”按钮； 2->带入已选动作列表（actionsJson）；3->选择升阶动作；4->选择退阶动作（3、4 带入原动作 actionJson）
class ActionStoreHouseActivity : BaseKotlinActivity() {
    /**
     * Registered in initListener and unregistered in onDestroy; its only handled event closes this
     * screen after a plan is created.
     */
    private val pageCloseBroadcastReceiver: PageCloseBroadcastReceiver = PageCloseBroadcastReceiver()

    /**
     * Mode taken from the intent; also copied to ActionTempConfig.from so other screens can read
     * it.
     */
    var from = 0
    /**
     * Actions chosen so far, in tap order; in modes 3 and 4 it holds at most one entry.
     */
    val list: ArrayList<ActionInfo> = ArrayList()
    /**
     * Set only in modes 3 and 4; the next-step click dereferences it with !! in those modes.
     */
    var originalActionInfo: ActionInfo? = null //原动作

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_store_house)

        initActivity(true)

        ActivityStack.getInstance().add(10009, this)

        // Catalogue loading starts only after initActivity has run.
        getData()
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        if (2 == from) {
            val actionsJson = intent.getStringExtra("actionsJson")
            val actionInfos = JSON.parseArray(actionsJson, ActionInfo::class.java)
            list.addAll(actionInfos)
        } else if (3 == from || 4 == from) {
            val actionJson = intent.getStringExtra("actionJson")
            originalActionInfo = JSON.parseObject(actionJson, ActionInfo::class.java)
        }
        // Global value, so the most recently opened store screen sets it for every reader.
        ActionTempConfig.from = from
    }

    override fun initTitle() {
        findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(false)
        findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).onActionStoreTitleClickListener = object :
                OnActionStoreTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            // Empties the selection, restores the plain button label for the mode, disables the
            // button and clears the content view; the search box is cleared only in mode 0.
            override fun onRightBtn0Click() { //清空
                runOnUiThread { // Ui操作
                    list.clear()
                    if (3 == from || 4 == from) {
                        findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "确定"
                    } else {
                        findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "下一步"
                    }
                    btnEnabled(false)
                    findViewById<ActionStoreContentView>(R.id.actionStoreContentView).reset()
                    if (0 == from) {
                        findViewById<CommonSearchView>(R.id.commonSearchView).clear()
                    }
                }
            }

            override fun onRightBtn1Click() {
                //添加动作
                startActivity<AddActionActivity>()
            }
        }
    }

    override fun initViews() {
        findViewById<CommonSearchView>(R.id.commonSearchView).setHintText("输入动作名称")

        // Mode 0 hides the button, mode 2 shows the count of actions carried in, and modes 3 and 4
        // show the confirm label.
        if (0 == from) {
            findViewById<CustomFontTextView>(R.id.nextStepTextView).visibility = View.GONE
        } else if (2 == from) {
            findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "下一步(${list.size})"
            btnEnabled(list.isNotEmpty())
            findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setEditedActions(list)
        } else if (3 == from || 4 == from) {
            findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "确定"
        }
        btnEnabled(list.isNotEmpty())
        findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setFrom(from)
    }

    override fun initListener() {
        findViewById<CommonSearchView>(R.id.commonSearchView).onCommonSearchListener = object : OnCommonSearchListener {
            override fun onClear() {
                findViewById<ActionStoreContentView>(R.id.actionStoreContentView).onSearch(null)
            }

            override fun onSearch(keyWord: String) {
                findViewById<ActionStoreContentView>(R.id.actionStoreContentView).onSearch(keyWord)
            }

            override fun onCancel() {
            }

            // In mode 1 the clear button stays enabled while anything is selected even if the
            // search text is empty; other modes look only at the text.
            override fun onTextChangedListener(s: CharSequence) {
                if (1 == from) {
                    findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(s.isNotEmpty() || list.isNotEmpty())
                } else {
                    findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(s.isNotEmpty())
                }
            }
        }

        findViewById<CustomFontTextView>(R.id.nextStepTextView).setOnClickListener {
            // Modes other than 3 and 4 go on to plan specification with the whole selection.
            if (3 != from && 4 != from) {
                startActivity<AddPlanSpecificationActivity>("actionsJson" to JSON.toJSONString(list))
                // Lets the next screen remove an action here by position, so list order must match
                // the order sent as actionsJson. Example: three selected, position 1 deleted, list
                // shrinks to two and the label becomes "下一步(2)"; at zero the count is dropped.
                ActionTempConfig.onPlanActionsListener = object : OnPlanActionsListener() {
                    override fun onActionDelete(position: Int, actionInfo: ActionInfo) {
                        ILog.e("============删除列表中相同的动作=======position: $position============")
                        // Posted to the main looper because the callback may arrive from elsewhere
                        // and it touches views.
                        Handler(Looper.getMainLooper()).post {
                            list.removeAt(position)
                            findViewById<ActionStoreContentView>(R.id.actionStoreContentView).decreaseSelectedCount(actionInfo.action_id)
                            findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(list.isNotEmpty())
                            findViewById<CustomFontTextView>(R.id.nextStepTextView).text = if (list.size == 0) "下一步" else "下一步(${list.size})"
                            btnEnabled(list.isNotEmpty())
                        }
                    }
                }
            } else {
                // Nothing chosen yet, so there is nothing to confirm.
                if (list.isEmpty()) {
                    return@setOnClickListener
                }

                val actionInfo = originalActionInfo!!
                // 动作类型是否相同
                if (actionInfo.mode == list[0].mode) {
                    val title = if (3 == from) "升阶为该动作？" else "退阶为该动作？"
                    DialogHelper.showChangeActionLevelConfirmDialog(context!!, title, list[0], object : OnCommonDialogBtnClickListener() {
                        override fun onRightBtnClick() {
                            ActionTempConfig.onActionInfoChangeListener?.onActionInfoChg(from, list[0])
                            finish()
                        }
                    })

                } else {
                    startActivity<PlanSpecificationsActivity>("from" to from, "actionsJson" to JSON.toJSONString(list))
                }
            }
        }

        findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setRightContentViewListener(object :
                OnCommonAdapterItemClickListener<ActionInfo> {
            override fun onItemClick(position: Int, it: ActionInfo) {
                runOnUiThread {
                    // Replacement modes keep a single choice, so a new tap replaces the previous
                    // one.
                    if (3 == from || 4 == from) {
                        list.clear()
                        list.add(it)
                        findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "确定"
                    } else {
                        // Defaults are written into the tapped item itself before a clone is
                        // stored, so the catalogue item also carries them. Tapping the same action
                        // twice adds two separate copies and the label shows "下一步(2)".
                        addDefValue(it)
                        list.add(ActionInfo.clone(it))
                        findViewById<CustomFontTextView>(R.id.nextStepTextView).text = "下一步(${list.size})"
                        findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(list.isNotEmpty())
                    }
                    findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView).setRight0BtnEnabled(list.isNotEmpty())
                    btnEnabled(list.isNotEmpty())
                }
            }
        })

        pageCloseBroadcastReceiver.register()
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object : OnPageCloseBroadcastReceiverListener() {
            override fun onPageCloseOnCreatePlanSuccess() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    /**
     * Sets starting plan values on an action: zero quantity, 3 groups of 10, 30 for group duration
     * and rest time; each value is written to both the plain field and its plan_ twin.
     */
    fun addDefValue(it: ActionInfo) {
        val defValue = 0.0f
        it.quantity = defValue
        it.plan_quantity = defValue

        it.group_count = 3
        it.plan_group_count = 3

        it.count = 10
        it.plan_count = 10

        it.group_duration = 30
        it.plan_group_duration = 30

        it.rest_time = 30
        it.plan_rest_time = 30

        // Must come after the fields above, because ActionInfo.getTotalDuration reads the action's
        // values to produce the total.
        val duration = ActionInfo.getTotalDuration(it)
        it.duration = duration
        it.plan_duration = duration
    }

    override fun onDestroy() {
        pageCloseBroadcastReceiver.unRegister()
        super.onDestroy()
    }

    /**
     * Shows a progress dialog while loading; on failure it only closes the dialog, leaving the
     * content view without catalogue data.
     */
    private fun getData() {
        ActionNetHelper.getPLActionLabelsList(object : OnCommonNetListener<ActionStoreJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: ActionStoreJsonResult) {
                IProgress.getInstance().dismissProgress()
                // Gives the content view the categories and labels returned by the server.
                findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setActionStoreData(it.categories, it.labels)
            }
        })
    }

    /**
     * Enabled state, clickability and background are always set together, so the button's look
     * matches whether it responds.
     */
    fun btnEnabled(enabled: Boolean) {
        findViewById<CustomFontTextView>(R.id.nextStepTextView).isEnabled = enabled
        findViewById<CustomFontTextView>(R.id.nextStepTextView).isClickable = enabled
        findViewById<CustomFontTextView>(R.id.nextStepTextView).setBackgroundResource(if (enabled) R.drawable.btn_bg_pattern_b else R.drawable.btn_bg_pattern_a)
    }

}
