/*
 * Fetches a plan list for one approval type and an optional keyword, then hands the parsed plans
 * or an error code to a listener. invoke sends the request and parses the reply on the thread that
 * calls it, and it makes every listener call inside a uiThread block. Server codes 0 and 1 both
 * count as success, any other code is forwarded as it is, and any exception becomes failure code
 * 100.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.plan.MemberPlanJsonResult
import com.gym.action.plan.MemberPlan
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ApprovalPLPlansListTask(private val type: Int, private val keyword: String?, private val listener: OnCommonNetListener<MemberPlan>?)
    : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val requestMap = HashMap<String, Any>()
            requestMap.put("type", type)
            // A null keyword is left out of the request map, not sent as an empty value.
            if (null != keyword) {
                requestMap.put("keyword", keyword)
            }
            val requestJson = NetHelper2.getInstance().sendRequest(requestMap, UrlPath.getApprovalPLPlansList)
            ILog.e("-----获得审批计划列表-教练主管审批页面（主管专用）--type: $type-- keyword: $keyword---: $requestJson")
            val result = JSON.parseObject(requestJson, MemberPlanJsonResult::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                val resultCode = result.result
                if (1 == resultCode || 0 == resultCode) {
                    listener?.onResult(result.list)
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
