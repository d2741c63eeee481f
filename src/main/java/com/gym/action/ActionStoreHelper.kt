/*
 * Routes the app to the action library, plan specification, class and history screens. Data goes
 * to each screen as fastjson strings in intent extras, and shared session values go into
 * ActionTempConfig for the started screens to read. Each entry point writes ActionTempConfig first
 * and only then starts the activity, so the config changes even when the context is null and
 * nothing launches. Local plan and action data are loaded by planId from the database helpers.
 * Deleting asks for confirmation first, then sends comma-joined ids through ActionNetHelper and
 * reports back with a progress dialog, a toast and an optional callback.
 */
package com.gym.action

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.data.ClassTempDataDbHelper
import com.gym.action.data.PlanDataHelper
import com.gym.action.data.PlanInfoDbHelper
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.action.plan.PlanSpecificationsActivity
import com.gym.action.store.ActionStoreNActivity
import com.gym.action.toclass.ActionInfoDialog
import com.gym.action.toclass.ClassFrom
import com.gym.action.toclass.ExitClassTipDialog
import com.gym.action.toclass.ToPlanClassActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.IToast
import org.jetbrains.anko.startActivity

class ActionStoreHelper {

    companion object {
        /**
         * 去动作库,非上课动作库
         */
        fun toActionStore(context: Context?, from: Int, actionJson: String? = null) {
            // This is set before the null check, so ActionTempConfig.from changes even when no
            // screen starts; the extras carry the same value.
            ActionTempConfig.from = from

            // With no actionJson, the extra is left out entirely rather than passed as null.
            if (actionJson == null) {
                if (context != null) {
                    context.startActivity<ActionStoreNActivity>("from" to from)
                }
            } else {
                if (context != null) {
                    context.startActivity<ActionStoreNActivity>("from" to from, "actionJson" to actionJson)
                }
            }
        }

        /**
         * 去添加计划动作规格页面
         */
        fun toAddPlanSpecificationActivity(context: Context?, list: List<ActionInfo>) {
            if (context != null) {
                // The whole list is serialized into one JSON string under "actionsJson", which the
                // receiving screen has to parse back.
                context.startActivity<AddPlanSpecificationActivity>("actionsJson" to JSON.toJSONString(list))
            }
        }

        /**
         * 准备进入上课页面
         */
        fun toStartPlanClassPageFromLocal(context: Context?, planId: Int, mpl_id: Int) {
            // The plan, reservation and class source are written to ActionTempConfig before the
            // screen starts; classFrom is marked as the OldClass source.
            ActionTempConfig.planId = planId
            ActionTempConfig.reserve_id = mpl_id
            ActionTempConfig.classFrom = ClassFrom.OldClass.from

            val simplePlanData = PlanInfoDbHelper.getSimplePlanData(planId)
            val actionInfoS = ActionInfoDbHelper.getActionInfoS(planId)

            // A member_id of 0 counts as absent, so an earlier memberId in the config is kept. The
            // name and image below are overwritten without this check, even when they are empty.
            if (simplePlanData.member_id != 0) {
                ActionTempConfig.memberId = simplePlanData.member_id
            }
            ActionTempConfig.userName = simplePlanData.member_name
            ActionTempConfig.userHeadImg = simplePlanData.member_image

            if (context != null) {
                // "from" is fixed at 1 here; the plan and its action list go as two separate JSON
                // extras.
                context.startActivity<ToPlanClassActivity>(
                        "from" to 1,
                        "memberPlanJson" to JSON.toJSONString(simplePlanData),
                        "actionInfoJson" to JSON.toJSONString(actionInfoS)
                )
            }
        }

        /**
         * 跳转到计划历史记录详情页面
         */
        fun toClassHistoryDetailsPageFromLocal(context: Context?, planId: Int, mpl_id: Int) {
            ActionTempConfig.planId = planId
            ActionTempConfig.reserve_id = mpl_id
            // The plan data is loaded by planId with a fixed second argument of 0 and passed as a
            // single JSON extra.
            val planDataForTemp = PlanDataHelper.getPlanDataForTemp(planId, 0)

            if (context != null) {
                context.startActivity<MemberPlanHistoryDetailActivity>("from" to 1, "trainRecordDetailJsonResult" to JSON.toJSONString(planDataForTemp))
            }
        }

        /**
         * 从数据库 恢复上课相关动作的临时数据
         */
        fun restoreClassTempData() {
            val classTempData = ClassTempDataDbHelper.getClassTempData()

            // In each of these five user values, 0 means unset, so a live non-zero value wins. For
            // example, a userWeight of 70 stays 70, while 0 is replaced by the stored value.
            ActionTempConfig.userMaxHr = if (ActionTempConfig.userMaxHr == 0) classTempData.userMaxHr else ActionTempConfig.userMaxHr
            ActionTempConfig.userRestingHr = if (ActionTempConfig.userRestingHr == 0) classTempData.userRestingHr else ActionTempConfig.userRestingHr
            ActionTempConfig.userWeight = if (ActionTempConfig.userWeight == 0) classTempData.userWeight else ActionTempConfig.userWeight
            ActionTempConfig.userSex = if (ActionTempConfig.userSex == 0) classTempData.userSex else ActionTempConfig.userSex
            ActionTempConfig.userAge = if (ActionTempConfig.userAge == 0) classTempData.userAge else ActionTempConfig.userAge

            // The page and lesson positions are always overwritten from storage, unlike the user
            // values above.
            ActionTempConfig.pageIndex = classTempData.pageIndex
            ActionTempConfig.lessonIndex = classTempData.lessonIndex
        }

        /**
         * 去动作规格编辑页面 增补和减除动作
         */
        fun toIncreaseOrDecreaseActionEditSpecificationPage(context: Context?, actionInfo: ActionInfo, originalActionInfo: ActionInfo) {
            // When the mode matches, every quantity, group, count, duration and rest field is
            // copied from the original, both the actual and the plan_ version. When the mode
            // differs, defaults are applied instead of the copied values.
            if (originalActionInfo.mode == actionInfo.mode) {
                actionInfo.apply {
                    quantity = originalActionInfo.quantity
                    plan_quantity = originalActionInfo.plan_quantity

                    group_count = originalActionInfo.group_count
                    plan_group_count = originalActionInfo.plan_group_count

                    count = originalActionInfo.count
                    plan_count = originalActionInfo.plan_count
                    group_duration = originalActionInfo.group_duration
                    plan_group_duration = originalActionInfo.plan_group_duration
                    rest_time = originalActionInfo.rest_time
                    plan_rest_time = originalActionInfo.plan_rest_time
                    // This runs after all the copies because getTotalDuration is given this
                    // object; plan_duration then mirrors the result.
                    duration = ActionInfo.getTotalDuration(this)
                    plan_duration = duration
                }
            } else {
                ActionInfo.addDefValue(actionInfo)
            }

            // The action is wrapped in a one-item list because the specification screen takes a
            // list JSON under "actionsJson".
            val list = ArrayList<ActionInfo>().apply {
                add(actionInfo)
            }

            if (context != null) {
                // "from" is read from ActionTempConfig, so it is whatever the last toActionStore
                // call stored.
                context.startActivity<PlanSpecificationsActivity>("from" to ActionTempConfig.from, "actionsJson" to JSON.toJSONString(list))
            }
        }

        /**
         * 删除计划动作
         */
        fun delPLAction(context: Context, actions: List<ActionInfo>, onCommonNetListener: OnCommonNetListener<Int>? = null) {
            // Nothing is sent until the right-hand button of this confirmation dialog is pressed.
            DialogHelper.showCommonKotlinDialog(context, "是否删除所选动作？",
                    "取消",
                    "删除",
                    object : OnCommonDialogBtnClickListener() {
                        override fun onRightBtnClick() {
                            val builder = StringBuilder()
                            actions.forEach {
                                builder.append(it.action_id)
                                builder.append(",")
                            }
                            // Drops the trailing comma, e.g. ids 3 and 7 give "3,7". With an empty
                            // list nothing is sent.
                            if (builder.isEmpty()) return
                            builder.deleteCharAt(builder.toString().length - 1)
                            ActionNetHelper.delPLAction(builder.toString(), object : OnCommonNetListener<Int>() {
                                override fun onStart() {
                                    // Progress is shown on start and dismissed in both onResult
                                    // and onFailed, so each outcome closes it.
                                    IProgress.getInstance().showProgress(context)
                                }

                                override fun onResult(it: Int) {
                                    IProgress.getInstance().dismissProgress()

                                    IToast.show(context, "删除成功")
                                    // The caller's callback runs only on success; a failure only
                                    // shows a toast.
                                    onCommonNetListener?.onResult(it)
                                }

                                override fun onFailed(it: Int) {
                                    IProgress.getInstance().dismissProgress()

                                    // Failure code 2 gets its own message; every other code gets
                                    // the general failure message.
                                    IToast.show(context, if (2 == it) "无权删除" else "删除失败")
                                }
                            })
                        }
                    })
        }

        fun showActionInfoDialog(context: Context, actionInfo: ActionInfo?, from: Int) {
            // The dialog is shown first and filled afterwards; both overloads keep this order.
            ActionInfoDialog(context).apply {
                show()
                setActionInfo(actionInfo, from)
            }
        }

        /**
         * This overload also passes the original action alongside the edited one.
         */
        fun showActionInfoDialog(context: Context, actionInfo: ActionInfo?, originalActionInfo: ActionInfo?, from: Int) {
            ActionInfoDialog(context).apply {
                show()
                setActionInfo(actionInfo, originalActionInfo, from)
            }
        }

        fun showExitClassTipDialog(context: Context, onNewItemClickListener: OnNewItemClickListener<Int>? = null) {
            ExitClassTipDialog(context).apply {
                show()
                // The listener is assigned after show(), so it is absent while show() runs.
                this.onNewItemClickListener = onNewItemClickListener
            }
        }
    }
}
