/*
 * Sends an action_ids string to the delPLAction endpoint from an Anko async block and relays the
 * server's result code to the listener on the UI thread.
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
 * actionIds is passed through as one string, and this class neither splits nor validates it.
 */
class DelPLActionRequest(private val actionIds: String?
                         , private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit{
    override fun invoke(context: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = hashMapOf<String,Any?>()
            // With a null actionIds the request is still sent, just with an empty parameter map.
            actionIds?.let {
                params["action_ids"] = it
            }
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.delPLAction)
            ILog.e("-----删除动作--action_ids: $actionIds---: $result")
            val httpResponse = JSON.parseObject(result, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            context.uiThread {
                val rsp = httpResponse.result
                if (1 == rsp) {
                    onCommonNetListener?.onResult(rsp)
                } else {
                    onCommonNetListener?.onFailed(rsp)
                }
            }
        } catch (e: Exception) {
            // Failures from sending, parsing or a null parse land here and are reported as
            // onFailed(100), never thrown to the caller.
            e.printStackTrace()
            context.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
