/*
 * Loads the public plan list, optionally filtered by keyword, and delivers it to a listener
 * through uiThread. Unlike the approval list, it sends no type, so a null keyword leaves the
 * request map empty. Result codes 0 and 1 both deliver result.list, and other codes are forwarded
 * as they are. Exceptions, including a null parse result, become code 100.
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

class ManagerPublicPLPlansListTask(private val keyword: String?, private val listener: OnCommonNetListener<MemberPlan>?)
    : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val requestMap = HashMap<String, Any>()
            if (null != keyword) {
                requestMap.put("keyword", keyword)
            }
            val requestJson = NetHelper2.getInstance().sendRequest(requestMap, UrlPath.getManagerPublicPLPlansList)
            ILog.e("-----获得公共计划列表-教练主管公共计划页面（主管专用）-----: $requestJson")
            val result = JSON.parseObject(requestJson, MemberPlanJsonResult::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                val resultCode = result.result
                // For example, a response with result 0 still calls onResult with its list and
                // never calls onFailed.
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
