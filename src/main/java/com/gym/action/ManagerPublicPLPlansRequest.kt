/*
 * Sends a manager request that adds or removes public plans and reports the outcome on the UI
 * thread. The class is itself a function over an AnkoAsyncContext, so invoke makes the network
 * call on the caller's thread and only the listener callbacks move to the UI thread.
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

/**
 * 教练、主管公共计划页面（主管专用）-添加/移除
 */
internal class ManagerPublicPLPlansRequest(private val event : Int,private val planIds : String?,private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>)-> Unit{
    override fun invoke(receiver: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any?>()
            params["event"]= event
            // planIds goes into the map even when it is null, and the map is handed to sendRequest
            // unchanged.
            params["plan_ids"]= planIds
            val responseStr = NetHelper2.getInstance().sendRequest(params, UrlPath.managerPublicPLPlans)
            ILog.e("-----添加/移除公共计划-教练主管公共计划页面（主管专用）--event: $event- plan_ids: $planIds--: $responseStr")
            val httpResponse = JSON.parseObject<HttpResponse>(responseStr, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            receiver.uiThread {
                val result = httpResponse.result
                // Only 1 counts as success; any other code, 0 included, goes to onFailed
                // unchanged, while exceptions are reported as 100.
                if(1 == result){
                    onCommonNetListener?.onResult(result)
                }else{
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            receiver.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
