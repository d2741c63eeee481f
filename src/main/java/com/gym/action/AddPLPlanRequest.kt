/*
 * Posts a caller-built parameter map to the addPLPlan endpoint from an Anko async block, parses
 * the reply as HttpResponse and reports its result code to the listener on the UI thread.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class AddPLPlanRequest(private val params: HashMap<String, Any>
                       , private val onCommonNetListener : OnCommonNetListener<Int>?
): (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.addPLPlan)
            ILog.e("-----新建私教计划（保存计划/草稿）-----: $result")
            // A null parse result becomes an exception, so it reaches the catch block and is
            // reported as onFailed(100) like a network error.
            val httpResponse = JSON.parseObject(result, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            context.uiThread {
                val rsp = httpResponse.result
                // Only a result of exactly 1 reaches onResult; any other code, such as 0, goes to
                // onFailed unchanged.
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
