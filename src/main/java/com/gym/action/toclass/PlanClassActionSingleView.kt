/*
 * Shows one action of a class-style plan as a card: picture, "position/total.name" label, key
 * points, a summary line, an up/down level flag and an editable info panel. The constructor stores
 * the ActionInfo before init(), and initViews fills every widget from it. Clicking the level-up or
 * level-down button opens the action store and registers a listener in the shared ActionTempConfig
 * slot. The chosen replacement comes back through onActionInfoChange, which copies it into the
 * same ActionInfo, redraws the card, updates the database row and sends a broadcast. The feedback
 * button edits the action's remark in memory and in the database.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.gym.action.ActionInfo
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.OnTextInputDialogListener
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.history.ActionUpAndDownProgressFlagView
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DialogHelper
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ILog
import com.gym.util.IToast

/**
 * 组建样式的计划 显示一个动作的 view
 */
class PlanClassActionSingleView(
    context: Context,
    private var maxCount: Int,
    private var curPosition: Int,
    actionInfo: ActionInfo
) : BaseKotlinRelativeLayout(context) {

    /**
     * Declared nullable even though the constructor argument is not. Later code mixes ?. and !!,
     * so a null here would still throw at the !! uses.
     */
    private var actionInfo: ActionInfo? = null

    /**
     * The field is assigned before init() so that anything init() triggers sees the passed action
     * rather than null.
     */
    init {
        this.actionInfo = actionInfo
        init()
    }

    /**
     * The name label is 1-based. For example, curPosition 0 with maxCount 5 and name "Squat" shows
     * "1/5.Squat".
     */
    override fun initViews() {
        View.inflate(context, com.gym.R.layout.plan_class_action_single_view, this)
        UniversalImageLoadTool.disPlay(
            this.actionInfo?.action_image,
            findViewById<View>(com.gym.R.id.actionImgView) as ImageView,
            com.gym.R.drawable.def_action_img_for_class, 6
        )
        (findViewById<View>(com.gym.R.id.actionNameTextView) as CustomFontTextView).text =
            (curPosition + 1).toString() + "/" + maxCount + "." + this.actionInfo?.action_name
        (findViewById<View>(com.gym.R.id.actionPointTextView) as CustomFontTextView).text =
            this.actionInfo?.action_point
        (findViewById<View>(com.gym.R.id.actionInfoTextView) as CustomFontTextView).text =
            ActionInfo.getInfo2(this.actionInfo!!)
        // The stored type drives the up/down progress flag. onActionInfoChange later rewrites it
        // to 1, 2 or 3 and refreshes the flag.
        val type = this.actionInfo!!.type
        (findViewById<View>(com.gym.R.id.actionUpAndDownProgressFlagView) as ActionUpAndDownProgressFlagView).setActionType(
            type
        )
        (findViewById<View>(com.gym.R.id.singleActionInfoChangeView) as SingleActionInfoChangeView).setActionInfo(
            this.actionInfo
        )
    }

    override fun initListener() {
        // Opens the action detail dialog for this card's action. The call is posted to the main
        // looper, so it runs after the click handler has returned.
        findViewById<View>(com.gym.R.id.arrowImgView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        ActionStoreHelper.showActionInfoDialog(
                            context, actionInfo, 0
                        )
                    }
                })
            }
        })

        //调到动作库选择
        findViewById<View>(com.gym.R.id.changeActionLevelUpBtn).setOnClickListener(object : View.OnClickListener {
            // Sends the current action to the store as JSON, tagged with the "increase level"
            // origin code, which onActionInfoChange later receives as from.
            override fun onClick(view: View) {
                ActionStoreHelper.toActionStore(
                    context, ActionStoreFrom.InCreaseActionLevel.from,
                    JSON.toJSONString(actionInfo)
                )
                // ActionTempConfig holds a single listener, so each click replaces the previous
                // one. Only the card whose button was clicked last receives the chosen action.
                ActionTempConfig.onActionInfoChangeListener = object : OnActionInfoChangeListener() {
                    override fun onActionInfoChg(from: Int, newActionInfo: ActionInfo) {
                        onActionInfoChange(from, newActionInfo)
                    }
                }
            }
        })
        // Same flow as level-up, but tagged with the "decrease level" origin, which leads to type
        // 3 and a decrease broadcast.
        findViewById<View>(com.gym.R.id.changeActionLevelDownBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ActionStoreHelper.toActionStore(
                    context,
                    ActionStoreFrom.DecreaseActionLevel.from, JSON.toJSONString(actionInfo)
                )
                ActionTempConfig.onActionInfoChangeListener = object : OnActionInfoChangeListener() {
                    override fun onActionInfoChg(from: Int, newActionInfo: ActionInfo) {
                        onActionInfoChange(from, newActionInfo)
                    }
                }
            }
        })
        // Opens a text dialog prefilled with the current remark and limited to 120 characters.
        findViewById<View>(com.gym.R.id.feedbackBtnTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val inputTitle = "请输入反馈记录"
                val limit = 120
                DialogHelper.showFeedbackDialog(
                    context, inputTitle,
                    if (actionInfo != null) actionInfo?.remark else null,
                    limit, 0, object : OnTextInputDialogListener() {
                        // The confirmed text is stored on the in-memory action first. It is then
                        // written to the database row identified by action_id together with sort.
                        override fun onSure(text: String) {
                            if (actionInfo != null) {
                                actionInfo?.remark = text
                            }
                            ActionInfoDbHelper.updateRemark(
                                actionInfo!!.action_id, actionInfo!!.sort, text
                            )
                        }
                    }
                )
            }
        })
    }

    /**
     * Copies the store's chosen action into this card's action, redraws the card, persists the
     * change and announces it. The from code decides the new type, the toast and which broadcast
     * is sent.
     */
    internal fun onActionInfoChange(from: Int, newActionInfo: ActionInfo) {
        // Posted to the main looper so that the view updates below run on the UI thread whatever
        // thread the listener is called on.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                ILog.e(
                    "======升退阶后信息的更改===from: " + from + "====: " +
                            JSON.toJSONString(newActionInfo)
                )
                //先更新动作id
                val originActionId: Int = actionInfo!!.action_id
                // The old id is captured just above because updateNewActionInfo needs it to find
                // the existing database row after this line overwrites action_id.
                actionInfo?.action_id = newActionInfo.action_id
                //更新
                ActionInfo.convertForToClassForIncreaseAndDecrease(newActionInfo)
                if (actionInfo != null) {
                    // The picture comes from newActionInfo.image, not action_image, so the two
                    // objects use different fields for it.
                    actionInfo!!.action_image = newActionInfo.image
                }
                if (actionInfo != null) {
                    actionInfo!!.action_point = newActionInfo.action_point
                }
                if (actionInfo != null) {
                    actionInfo!!.quantity = newActionInfo.quantity
                }
                if (actionInfo != null) {
                    actionInfo!!.group_count = newActionInfo.group_count
                }
                if (actionInfo != null) {
                    actionInfo!!.count = newActionInfo.count
                }
                if (actionInfo != null) {
                    actionInfo!!.group_duration = newActionInfo.group_duration
                }
                if (actionInfo != null) {
                    actionInfo!!.rest_time = newActionInfo.rest_time
                }
                if (actionInfo != null) {
                    actionInfo!!.duration = newActionInfo.duration
                }
                if (actionInfo != null) {
                    actionInfo!!.mode = newActionInfo.mode
                }
                // Target and plan values are copied pair by pair for quantity, group count, count,
                // group duration, duration and rest time. This keeps both sets in step with the
                // new action.
                if (actionInfo != null) {
                    actionInfo!!.target_quantity = newActionInfo.target_quantity
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_quantity = newActionInfo.plan_quantity
                }
                if (actionInfo != null) {
                    actionInfo!!.target_group_count = newActionInfo.target_group_count
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_group_count = newActionInfo.plan_group_count
                }
                if (actionInfo != null) {
                    actionInfo!!.target_count = newActionInfo.target_count
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_count = newActionInfo.plan_count
                }
                if (actionInfo != null) {
                    actionInfo!!.target_group_duration = newActionInfo.target_group_duration
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_group_duration = newActionInfo.plan_group_duration
                }
                if (actionInfo != null) {
                    actionInfo!!.target_duration = newActionInfo.target_duration
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_duration = newActionInfo.plan_duration
                }
                if (actionInfo != null) {
                    actionInfo!!.target_rest_time = newActionInfo.target_rest_time
                }
                if (actionInfo != null) {
                    actionInfo!!.plan_rest_time = newActionInfo.plan_rest_time
                }
                // The card is redrawn from the updated action, this time with a different
                // placeholder image from the one used in initViews.
                UniversalImageLoadTool.disPlay(
                    actionInfo?.action_image,
                    findViewById<View>(com.gym.R.id.actionImgView) as ImageView,
                    com.gym.R.drawable.def_loading_rectangle_image
                )
                (findViewById<View>(com.gym.R.id.actionPointTextView) as CustomFontTextView).text =
                    actionInfo?.action_point
                (findViewById<View>(com.gym.R.id.actionInfoTextView) as CustomFontTextView).text =
                    ActionInfo.getInfo2(actionInfo!!)
                (findViewById<View>(com.gym.R.id.singleActionInfoChangeView) as SingleActionInfoChangeView).setActionInfo(
                    actionInfo
                )
                // The name is copied only after the views are refreshed; the name label below
                // reads the new name (or its action_name) directly, so this order does not change what is shown.
                if (actionInfo != null) {
                    // Falls back to action_name when name is null. The same value is written to
                    // both name fields so either one can be read later.
                    actionInfo!!.action_name = (newActionInfo.name ?: newActionInfo.action_name)
                }
                if (actionInfo != null) {
                    actionInfo!!.name = (newActionInfo.name ?: newActionInfo.action_name)
                }
                //更改类型
                if (actionInfo != null) {
                    // Maps the origin to a stored type. For example, the increase origin gives 2,
                    // the decrease origin gives 3 and any other value gives 1.
                    actionInfo!!.type =
                        if (ActionStoreFrom.InCreaseActionLevel.from == from) 2 else if (ActionStoreFrom.DecreaseActionLevel.from == from) 3 else 1
                } //更改动作标志
                (findViewById<View>(com.gym.R.id.actionUpAndDownProgressFlagView) as ActionUpAndDownProgressFlagView).setActionType(
                    actionInfo!!.type
                )
                //修改动作的名称
                (findViewById<View>(com.gym.R.id.actionNameTextView) as CustomFontTextView).text =
                    (curPosition + 1).toString() + "/" + maxCount + "." + (newActionInfo.name ?: newActionInfo.action_name)
                //根据 from 更改actionInfo 数据表中的数据
                ILog.e(
                    "======升退阶后信息的更改===from: " + from + "====: " +
                            JSON.toJSONString(newActionInfo)
                )
                //更新数据表中的动作id及类型
                ActionInfoDbHelper.updateNewActionInfo(
                    originActionId, newActionInfo, actionInfo!!.sort,
                    actionInfo!!.type
                )
                //升阶或退阶成功的提示
                if (ActionStoreFrom.DecreaseActionLevel.from == from || ActionStoreFrom.InCreaseActionLevel.from == from) {
                    // The toast appears only for the two level-change origins. Any other from
                    // value updates the data silently.
                    IToast.show(
                        context,
                        if (ActionStoreFrom.InCreaseActionLevel.from == from) "升阶成功" else "退阶成功"
                    )
                }
                //通过广播通知动作的升阶或退阶
                if (ActionStoreFrom.DecreaseActionLevel.from == from) {
                    // Only one broadcast is sent, chosen by direction. It carries the already
                    // updated action, not newActionInfo.
                    ActionStoreBroadHelper.actionDecrease(actionInfo!!)
                } else if (ActionStoreFrom.InCreaseActionLevel.from == from) {
                    ActionStoreBroadHelper.actionIncrease(actionInfo!!)
                }
            }
        })
    }
}
