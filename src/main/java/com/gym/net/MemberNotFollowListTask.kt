/*
 * Fetches a member list for the never-followed-up query on a background Anko async context and
 * reports the outcome to an optional listener on the UI thread. The caller supplies the request
 * parameters. The task logs them, sends them through NetHelper2 and parses the reply as
 * DaiFenPeiJsonResult. It switches to the UI thread before any listener call.
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMember
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class MemberNotFollowListTask(
        private val params: HashMap<String, Any>,
        private val onCommonNetListener: OnCommonNetListener<GymMember>?
) : (AnkoAsyncContext<AppNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========获得销售待从未跟进客户列表=params====: ${params}")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberNotFollowList)
            ILog.e("========获得销售待从未跟进客户列表==jsonResult: ${jsonResult}")
            // A null parse result is turned into an exception, so it takes the same catch path as
            // network or parse errors.
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")

            asyncContext.uiThread {
                val result2 = result.result
                // Both 0 and 1 count as success and deliver memberList; any other code, say 2, is
                // passed to onFailed unchanged.
                if (1 == result2 || 0 == result2) {
                    onCommonNetListener?.onResult(result.memberList)
                } else {
                    onCommonNetListener?.onFailed(result2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception is reported with the fixed code 100, also on the UI thread.
            asyncContext.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
