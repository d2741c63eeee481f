/*
 * Sends a parameter map built by the caller to the plan-edit endpoint and reports success or the
 * error code to a listener through uiThread. The map is passed through as given, so the caller
 * decides its keys and should not change it while the task runs. Code 1 is success, other server
 * codes go to onFailed, and any exception becomes 100.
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

class EditPLPlanTask(private val params: HashMap<String, Any>, private val listener: OnCommonNetListener<Int>?)
    : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            ILog.e("-----编辑私教计划-----params: $params")
            val requestJson = NetHelper2.getInstance().sendRequest(params, UrlPath.editPLPlan)
            ILog.e("-----编辑私教计划-----: $requestJson")
            val result = JSON.parseObject(requestJson, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                val resultCode = result.result
                // Only 1 succeeds here, unlike the list tasks that also accept 0, and the listener
                // receives the code itself, not data.
                if (1 == resultCode) {
                    listener?.onResult(resultCode)
                } else {
                    listener?.onFailed(resultCode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            p1.uiThread {
                listener?.onFailed(100)
            }
        }
    }

}
