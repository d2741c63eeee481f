/*
 * Submits a member plan for approval off the main thread and passes the outcome to the listener on
 * the UI thread. It is a function value over AnkoAsyncContext with ActionNetHelper.Companion as
 * receiver, meant to be the body of an async block. The request carries plan_id and, when given,
 * remark. A server result of 1 calls onResult(1), and any other value calls onFailed with that
 * value.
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

/**
 * 功能：提交审批
 */
class SubmitApprovalPLPlanTask(private val planId: Int, private val remark: String?, private val onCommonNetListener: OnCommonNetListener<Any>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["plan_id"] = planId
            if (null != remark)
                params["remark"] = remark
            ILog.e("-----提交审批--params---: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.submitApprovalPLPlan)
            ILog.e("-----提交审批--jsonResult---: $jsonResult")
            // A null parse result throws here, so a blank reply ends in the catch block like a
            // network error.
            val httpResponse = JSON.parseObject(jsonResult, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            asyncContext.uiThread {
                val result = httpResponse.result
                if (1 == result) {
                    onCommonNetListener?.onResult(result)
                } else {
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            asyncContext.uiThread {
                // Every exception, whether from sending, parsing or the null check, reports the
                // same fixed code 100.
                onCommonNetListener?.onFailed(100)
            }
        }

    }
}
