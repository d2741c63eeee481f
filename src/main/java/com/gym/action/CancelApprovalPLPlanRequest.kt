/*
 * Sends a plan_id and an optional remark to the cancelApprovalPLPlan endpoint on the calling
 * background thread, then hands the server's result code to the listener on the UI thread.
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

class CancelApprovalPLPlanRequest(private val planId: Int
                                  , private val remark: String?
                                  , private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit{
    override fun invoke(context: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = hashMapOf<String,Any?>()
            params["plan_id"] = planId
            // The remark is omitted when null, so in that case the server receives only plan_id.
            remark?.let {
                params["remark"] = it
            }
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.cancelApprovalPLPlan)
            ILog.e("-----撤销审批--plan_id: $planId--remark: $remark----: $result")
            // If the parsed response is null, throwing sends control to the catch block, which
            // reports failure code 100.
            val httpResponse = JSON.parseObject(result, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            context.uiThread {
                val rsp = httpResponse.result
                // For example, a reply with result 1 calls onResult(1), and a result of 2 calls
                // onFailed(2).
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
