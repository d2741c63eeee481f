/*
 * Requests member statistics totals for one manager, group, seller and coach, and delivers them on
 * the UI thread. The task builds its own parameter map from the four ids and sends it through
 * NetHelper2. It parses the reply as MembersTotalJson. Only when the result code is 1 does it hand
 * the total to the optional listener.
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.MembersTotal
import com.gym.member.MembersTotalJson
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class MembersTotalTask(
        private val managerId: Int,
        private val groupId: Int,
        private val sellId: Int,
        private val coachId: Int,
        private val onCommonNetListener: OnCommonNetListener<MembersTotal>?
) : (AnkoAsyncContext<AppNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            // A fresh map is built on each invoke, keyed by the server field names.
            val params = HashMap<String, Any>()
            params["manager_id"] = managerId
            params["group_id"] = groupId
            params["sell_id"] = sellId
            params["coach_id"] = coachId

            ILog.e("=======会员--首页-数据统计==params====: ${params}")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMembersTotal)
            ILog.e("=======会员--首页-数据统计==jsonResult: ${jsonResult}")
            val result = JSON.parseObject(jsonResult, MembersTotalJson::class.java) ?: throw IllegalStateException("empty result")

            // The listener call is moved to the UI thread because invoke runs on a background
            // context.
            asyncContext.uiThread {
                // Any code other than 1 produces no callback. Exceptions, including the null-parse
                // one, are only printed, so the listener hears nothing when a request fails.
                if (1 == result.result) {
                    onCommonNetListener?.onResult(result.total)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
