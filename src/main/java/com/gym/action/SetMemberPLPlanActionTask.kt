/*
 * Sends a change for one action item of a member plan in the background and reports the outcome on
 * the UI thread. An instance is a function value over AnkoAsyncContext with
 * ActionNetHelper.Companion as receiver, so it is run as the body of an async block. The listener
 * gets onResult only when the server result is 1. Any other code goes to onFailed unchanged, and
 * any exception becomes onFailed(100).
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

class SetMemberPLPlanActionTask(private val mplpActionId: Int, private val remark: String?, private val onCommonNetListener: OnCommonNetListener<Any>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["mplp_action_id"] = mplpActionId
            // When remark is null the key is left out of the request entirely.
            if (null != remark)
                params["remark"] = remark
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.setMemberPLPlanAction)
            ILog.e("-----修改会员计划日记动作项--mplp_action_id: $mplpActionId---: $jsonResult")
            // A null parse result, as from an empty reply, throws here, so that case also reaches
            // the catch block and onFailed(100).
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
                onCommonNetListener?.onFailed(100)
            }
        }

    }
}
