/*
 * Loads the details of one plan for a given member and delivers the parsed
 * MemberPlanActionsJsonResult to the listener on the UI thread. The request runs on the Anko
 * background context with both ids as parameters. Only result code 1 counts as success here,
 * unlike the list tasks that also accept 0.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.plan.MemberPlanActionsJsonResult
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PlanTask(private val planId: Int,private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<MemberPlanActionsJsonResult>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(async: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params: MutableMap<String, Any?> = HashMap()
            params["plan_id"] = planId
            // Both ids are always sent; they are Ints, so neither can be absent from the map.
            params["member_id"] = memberId
            val responseString =NetHelper2.getInstance().sendRequest(params,UrlPath.getPLPlan)
            ILog.e("-----获得一个计划详情---member_id: $memberId-  plan_id: $planId-: $responseString")
            val jsonResult = JSON.parseObject(responseString, MemberPlanActionsJsonResult::class.java) ?: throw IllegalStateException("empty result")

            async.uiThread {
                val result = jsonResult.result
                // Code 0 is a failure here: onFailed(0) is called, so a listener shared with the
                // list tasks sees different treatment of that code.
                if(1 == result){
                    onCommonNetListener?.onResult(jsonResult)
                }else{
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            async.uiThread {
                // Exceptions, including a null response (thrown at the parse above), end here;
                // the uiThread block itself runs outside the try.
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
