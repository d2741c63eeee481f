/*
 * Sends plan_id, member_id and an optional remark to the delPLPlan endpoint from a background Anko
 * block, logs the parameters and the raw reply, and delivers the parsed result code to the
 * listener on the UI thread.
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

class DelPLPlanRequest(private val planId: Int
                       , private val memberId: Int
                       , private val remark: String?
                       , private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit{
    override fun invoke(context: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = hashMapOf<String,Any?>()
            params["plan_id"] = planId
            params["member_id"] = memberId
            // Only a non-null remark is added, so the logged params show exactly what is sent.
            remark?.let {
                params["remark"] = it
            }
            ILog.e("-----教练删除/移除计划（教练主管专用）-----params: $params")
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.delPLPlan)
            ILog.e("-----教练删除/移除计划（教练主管专用）-----: $result")
            val httpResponse = JSON.parseObject(result, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            context.uiThread {
                val rsp = httpResponse.result
                // Result 1 goes to onResult, and every other code is passed unchanged to onFailed.
                if (1 == rsp) {
                    onCommonNetListener?.onResult(rsp)
                } else {
                    onCommonNetListener?.onFailed(rsp)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.uiThread {
                // The failure callback is also posted to the UI thread, so both callbacks run on
                // the same thread.
                onCommonNetListener?.onFailed(100)
            }
        }
    }

}
