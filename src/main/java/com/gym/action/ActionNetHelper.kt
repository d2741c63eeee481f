/*
 * Exposes the exercise-prescription network calls as companion functions, so callers use them
 * without an instance. Most functions optionally call the listener's onStart on the caller's
 * thread, then move to a background thread with Anko's doAsync. There they build a request or task
 * object and call it with the async context. addMemberPLPlan and addPLAction do the work inline:
 * they build a parameter map, send it through NetHelper2 or FileUploadHelper, and parse the reply
 * with fastjson. They then report back on the UI thread: result 1 goes to onResult, any other
 * result goes to onFailed with that code, and an exception gives onFailed(100).
 */
package com.gym.action

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.action.data.PlanDataHelper
import com.gym.action.history.TrainRecord
import com.gym.action.history.TrainRecordDetailJsonResult
import com.gym.action.member.ActionMember
import com.gym.action.plan.MemberPlan
import com.gym.action.plan.MemberPlanActionsJsonResult
import com.gym.action.toclass.SubmitToClassDataResult
import com.gym.courseMgr.OnCommonNetListener
import com.gym.user.Career
import com.gym.util.BmpUtil
import com.gym.util.FileUploadHelper
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.info.DeviceInfo
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *运动处方网络请求类
 */
class ActionNetHelper {
    /**
     * Companion members act as static entry points and hold no state of their own. Each call is
     * independent, apart from the shared NetHelper2 and FileUploadHelper singletons.
     */
    companion object {
        /**
         * 获取运动处方选择会员列表
         */
        fun getPLPlanMembersList(keyword: String?, onCommonNetListener: OnCommonNetListener<ActionMember>) {
            // onStart runs on the calling thread before any background work is queued. The
            // listener can therefore show progress before a result or failure can arrive.
            onCommonNetListener.onStart()
            doAsync {
                // The request object is built and then called through its invoke operator with the
                // AnkoAsyncContext. That context lets it post results back to the UI thread.
                PLPlanMembersListRequest(keyword, onCommonNetListener)(this)
            }
        }

        /**
         * 添加运动处方
         */
        fun addPLPlan(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                AddPLPlanRequest(params, onCommonNetListener)(this)
            }
        }

        /**
         * 修改运动处方
         */
        fun editPLPlan(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                EditPLPlanTask(params, onCommonNetListener)(this)
            }
        }

        /**
         * 提交审核运动处方
         */
        fun submitApprovalPLPlan(plan_id: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            doAsync {
                // The listener is cast from OnCommonNetListener<Int>? to
                // OnCommonNetListener<Any>?. Generics are erased at runtime, so this unchecked
                // cast never fails here, and no type check happens when the task later calls
                // onResult.
                SubmitApprovalPLPlanTask(plan_id, remark, onCommonNetListener as OnCommonNetListener<Any>?)(this)
            }
        }

        /**
         * 审核运动处方
         * @param remark 审核不通过原因
         * @param status -1：不通过，1：通过
         */
        fun approvalPLPlan(plan_id: Int, status: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ApprovalPLPlanRequest(plan_id, status, remark, onCommonNetListener)(this)
            }
        }

        /**
         * 取消提交审核运动处方
         * @param remark 可以为空
         */
        fun cancelApprovalPLPlan(plan_id: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            doAsync {
                CancelApprovalPLPlanRequest(plan_id, remark, onCommonNetListener)(this)
            }
        }

        /**
         * 获取运动处方审核列表
         * @param type 私教查看的状态  0：全部  1：待审核  2：已审核  3：未通过
         * @param keyword 查询关键字，可以为空  查询私教名字
         */
        fun getApprovalPLPlansList(type: Int, keyword: String?, onCommonNetListener: OnCommonNetListener<MemberPlan>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ApprovalPLPlansListTask(type, keyword, onCommonNetListener)(this)
            }
        }

        /**
         * 获取运动处方置顶列表
         */
        fun topPLPlan() {
            doAsync {
                TopPLPlanTask(this)
            }
        }

        /**
         * 删除运动处方
         * 私教通过delPLPlanMember删除
         */
        fun delPLPlan(plan_id: Int, member_id: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            // The career stored in preferences selects the endpoint. A coach goes through
            // delPLPlanMember, and every other career uses DelPLPlanRequest. Both paths run off
            // the main thread, because delPLPlanMember starts its own doAsync.
            if (Career.COACH.career == PrefUtil.getCareer())
                delPLPlanMember(plan_id, member_id, remark, onCommonNetListener)
            else
                doAsync {
                    DelPLPlanRequest(plan_id, member_id, remark, onCommonNetListener)(this)
                }
        }

        /**
         * This is only reachable from delPLPlan for the coach career. It takes the same arguments,
         * so the caller's plan_id, member_id and remark reach the member-specific task unchanged.
         */
        private fun delPLPlanMember(plan_id: Int, member_id: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            doAsync {
                DelPLPlanMemberTask(plan_id, member_id, remark, onCommonNetListener)(this)
            }

        }

        /**
         * 教练获取某一个会员的某一种状态处方列表
         * @param member_id 会员id
         * @param coach_id 教练id
         * @param status 2：已通过， 3：未通过
         */
        fun getPLPlanMemberList(member_id: Int, coach_id: Int, status: Int, onCommonNetListener: OnCommonNetListener<MemberPlan>?) {
            onCommonNetListener?.onStart()
            doAsync {
                PLPlanMemberListRequest(member_id, coach_id, status, onCommonNetListener)(this)
            }
        }

        /**
         * 获取公共的运动处方列表
         */
        fun getPublicPLPlanList(coach_id: Int, onCommonNetListener: OnCommonNetListener<MemberPlan>?) {
            doAsync {
                PublicPLPlanListRequest(coach_id, onCommonNetListener)(this)
            }
        }

        /**
         * 获取某一个运动处方
         */
        fun getPLPlan(member_id: Int, plan_id: Int, onCommonNetListener: OnCommonNetListener<MemberPlanActionsJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                PlanTask(plan_id, member_id, onCommonNetListener)(this)
            }
        }

        /**
         * 保存会员私教计划日记
         */
        fun addMemberPLPlan(plan_id: Int, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // The diary is built from locally held plan data for plan_id rather than from
                    // caller-supplied fields. Any exception thrown while fetching it lands in the
                    // catch block below and is reported as onFailed(100).
                    val planData = PlanDataHelper.getPlanData(plan_id)
                    val params = HashMap<String, Any>()
                    params["member_id"] = planData.member_id
                    params["mpl_id"] = planData.mpl_id
                    // name is force-unwrapped. A plan with a null name throws a
                    // NullPointerException before the request is sent, and that ends in
                    // onFailed(100).
                    params["name"] = planData.name!!

                    params["action_count"] = planData.action_count
                    params["duration"] = planData.duration
                    params["kcal"] = planData.kcal

                    params["avg_hr"] = planData.avg_hr
                    params["min_hr"] = planData.min_hr
                    params["max_hr"] = planData.max_hr

                    params["intensity"] = planData.intensity
                    params["start_time"] = planData.start_time
                    params["end_time"] = planData.end_time

                    // actions and hrs are put into the map as objects rather than strings. How
                    // they are serialized depends on NetHelper2.sendRequest.
                    params["actions"] = planData.actions
                    params["hrs"] = planData.hrs

                    val result = NetHelper2.getInstance().sendRequest(params, UrlPath.addMemberPLPlan)
                    ILog.e("-----保存私教计划日记-----: $result")

                    // fastjson returns null for null or empty text. The Elvis throw turns an empty
                    // reply into the catch path, so the listener gets onFailed(100) instead of a
                    // NullPointerException on the UI thread.
                    val jsonRet = JSON.parseObject(result, SubmitToClassDataResult::class.java) ?: throw IllegalStateException("empty result")
                    // Listener callbacks are posted to the main thread, so the listener can touch
                    // views directly.
                    uiThread {
                        when (jsonRet.result) {
                            1 -> {
                                ILog.e("-----保存私教计划日记--成功---")
                                // On success the listener receives the server-assigned mpl_plan_id
                                // from the reply, not the plan_id that was passed in.
                                onCommonNetListener?.onResult(jsonRet.mpl_plan_id)
                            }
                            else -> onCommonNetListener?.onFailed(jsonRet.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ILog.e("-----保存私教计划日记--失败---: ${e.localizedMessage}")
                    uiThread {
                        // Exceptions report the fixed code 100 instead of a server result code.
                        // The listener sees a single onFailed whether parsing, networking or local
                        // plan lookup went wrong.
                        onCommonNetListener?.onFailed(100)
                    }
                }

            }
        }

        /**
         * 获取会员私教计划日记列表
         */
        fun getMemberPLPlanList(member_id: Int, onCommonNetListener: OnCommonNetListener<TrainRecord>?) {
            onCommonNetListener?.onStart()
            doAsync {
                // This uses the same erased cast to <Any> as submitApprovalPLPlan, so nothing
                // checks at runtime that the task delivers TrainRecord values.
                MemberPlanListTask(member_id, onCommonNetListener as OnCommonNetListener<Any>?)(this)
            }
        }

        /**
         * 获取一条会员日记
         */
        fun getMemberPLPlan(mplp_id: Int, onCommonNetListener: OnCommonNetListener<TrainRecordDetailJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                MemberPLPlanTask(mplp_id, onCommonNetListener)(this)
            }
        }

        /**
         * 设置完成某一个动作
         */
        fun setMemberPLPlanAction(mplp_action_id: Int, remark: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                SetMemberPLPlanActionTask(mplp_action_id, remark, onCommonNetListener as OnCommonNetListener<Any>?)(this)
            }
        }

        /**
         * 获取运动处方动作库所有类别
         */
        fun getPLActionLabelsList(onCommonNetListener: OnCommonNetListener<ActionStoreJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ActionLabelsListTask(onCommonNetListener)(this)
            }
        }

        /**
         * 获取运动处方动作库动作(运动处方编辑和添加用)
         */
        fun getPLActionsList(labels: String, keyword: String?, onCommonNetListener: OnCommonNetListener<ActionInfo>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ActionsListTask(labels, keyword, onCommonNetListener)(this)
            }
        }

        /**
         * 获取运动处方动作库动作(动作库用)
         */
        fun getPLActionsListForAll(labels: String, keyword: String?, onCommonNetListener: OnCommonNetListener<ActionInfoJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ActionsListForAllTask(labels, keyword, onCommonNetListener)(this)
            }
        }

        /**
         * 添加运动处方动作库
         */
        fun addPLAction(context: Context?, actionName: String, des: String, actionImg: String?, labels: String?, mode: Int, onCommonNetListener: OnCommonNetListener<AddActionJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any>()
                    params["name"] = actionName
                    params["action_point"] = des
                    // The labels key is only added when labels is non-null, so the server receives
                    // no labels field at all rather than a null value.
                    labels?.let {
                        params["labels"] = labels
                    }
                    params["mode"] = mode

                    // Without an image, the parameters go as a plain request. With an image path,
                    // they go as a file upload to the same addPLAction endpoint.
                    val result = if (actionImg == null) {
                        NetHelper2.getInstance().sendRequest(params, UrlPath.addPLAction)
                    } else {
                        val files = ArrayList<String>()

                        // The limit is 150dp converted to pixels for this device. On a screen
                        // where 1dp equals 3px, the limit is 450px in both width and height.
                        val maxWidth = DeviceInfo.dip2px(context, 150.toFloat())
                        files.add(actionImg)
                        // The bitmap is loaded only to measure it. If either side exceeds
                        // maxWidth, a resized copy is saved and replaces the original path.
                        // Exactly one file is uploaded either way.
                        val bitmap = BmpUtil.getSuitableBmp2(context, actionImg)
                        // For example, with a 450px limit, a 1200×300 image is resized because its
                        // width exceeds the limit, while a 400×400 image is uploaded from its
                        // original path.
                        if (bitmap.width > maxWidth || bitmap.height > maxWidth) {
                            //宽或高超过150dp的进行缩放
                            val zoomBitmap = BmpUtil.zoomBitmap(bitmap, maxWidth, maxWidth)
                            val zoomPath = BmpUtil.saveBitmapToFile(zoomBitmap)
                            files.clear()
                            files.add(zoomPath)
                            ILog.e("-----添加动作库--图片处理---width: ${bitmap.width}   height: ${bitmap.height}")
                        }
                        // Only the upload path passes the parameters through
                        // NetHelper2.specialHandleParams. The plain path gives the raw map to
                        // sendRequest.
                        FileUploadHelper.getInstance().uploadFiles(context, NetHelper2.getInstance().specialHandleParams(params), files, UrlPath.addPLAction)
                    }
                    ILog.e("-----添加动作库-----: $result")

                    // The whole AddActionJsonResult is handed to onResult on success, not just an
                    // id. An empty reply throws here and is reported as onFailed(100).
                    val jsonRet = JSON.parseObject(result, AddActionJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        when (jsonRet.result) {
                            1 -> onCommonNetListener?.onResult(jsonRet)
                            else -> onCommonNetListener?.onFailed(jsonRet.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ILog.e("-----添加动作库失败-----: ${e.localizedMessage}")
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 删除运动处方动作库（不限制一次删除多个）
         * @param action_ids  多个逗号分隔
         */
        fun delPLAction(action_ids: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                // action_ids is forwarded as one comma-separated string, for example "3,7,12", so
                // several actions can be deleted in one request. It may be null.
                DelPLActionRequest(action_ids, onCommonNetListener)(this)
            }
        }

        /**
         * 会管获取审核列表
         */
        fun getManagerPublicPLPlansList(keyword: String?, onCommonNetListener: OnCommonNetListener<MemberPlan>?) {
            onCommonNetListener?.onStart()
            doAsync {
                ManagerPublicPLPlansListTask(keyword, onCommonNetListener)(this)
            }
        }

        /**
         * 会管操作处方（审核、驳回、删除、上下架）
         * @param event 要操作的类型：1：审核通过 2：未通过驳回 3：删除 4：改为公有 5：改为私有
         * @param plan_ids 处方id集合，用逗号隔开
         */
        fun managerPublicPLPlans(event: Int, plan_ids: String, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                // event selects the operation: 1 approve, 2 reject, 3 delete, 4 make public, 5
                // make private. plan_ids is a comma-separated list, so one call applies the same
                // event to every listed plan.
                ManagerPublicPLPlansRequest(event, plan_ids, onCommonNetListener)(this)
            }
        }

        /**
         * 控制心率带回传心率数据
         */
        fun memberRealTimeHrCmd(startOpen: Boolean, member_id: Int, onCommonNetListener: OnCommonNetListener<Int>?) {
            doAsync {
                // startOpen is passed through to choose whether the heart-rate strap starts or
                // stops sending data for member_id.
                MemberRealTimeHrCmdRequest(startOpen, member_id, onCommonNetListener)(this)
            }
        }
    }
}
