/*
 * Asks the server to remove one member from a plan, with an optional remark, and reports the
 * outcome to a listener through uiThread. Only result code 1 counts as success and is passed to
 * onResult. Every other server code goes to onFailed unchanged, and network errors, parsing errors
 * and a null parse result are caught, printed and reported as code 100.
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

class DelPLPlanMemberTask(private val planId: Int, private val memberId: Int, private val remark: String?
                           , private val listener: OnCommonNetListener<Int>?)
    : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val requestMap = HashMap<String, Any>()
            requestMap.put("plan_id", planId)
            requestMap.put("member_id", memberId)
            if (null != remark) {
                requestMap.put("remark", remark)
            }
            ILog.e("-----教练删除/移除计划（教练专用）-----params: $requestMap")
            val requestJson = NetHelper2.getInstance().sendRequest(requestMap, UrlPath.delPLPlanMember)
            ILog.e("-----教练删除/移除计划（教练专用）-----: $requestJson")
            // A null parse result is turned into an exception, so it takes the same path as any
            // other failure and ends as code 100.
            val result = JSON.parseObject(requestJson, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                val resultCode = result.result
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
