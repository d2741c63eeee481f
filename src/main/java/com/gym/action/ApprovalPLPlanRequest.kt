/*
 * Sends plan_id, status and an optional remark to the approvalPLPlan endpoint, then reports the
 * parsed result code to the listener on the UI thread. sendRequest returns the reply directly, so
 * invoke is meant to run inside an Anko async block rather than on the main thread.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ApprovalPLPlanRequest(private val planId: Int
                            , private val status: Int
                            , private val remark: String?
                            , private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit{
    override fun invoke(context: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = hashMapOf<String,Any?>()
            params["plan_id"] = planId
            params["status"] = status
            // A null remark leaves the key out of the map entirely rather than sending a null
            // value.
            remark?.let {
                params["remark"] = it
            }
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.approvalPLPlan)
            ILog.e("-----审批计划-教练主管审批页面（主管专用）-plan_id: $planId--status: $status--remark: $remark : $result")
            val httpResponse = JSON.parseObject(result, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            context.uiThread {
                val rsp = httpResponse.result
                // A code of 1 is passed to onResult and any other code to onFailed, while
                // exceptions instead give onFailed(100).
                if (1 == rsp) {
                    onCommonNetListener?.onResult(rsp)
                } else {
                    onCommonNetListener?.onFailed(rsp)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }

    }
}
