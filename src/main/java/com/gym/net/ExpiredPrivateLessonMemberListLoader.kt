/*
 * Requests the list of members whose private lessons have expired and delivers either the member
 * list or an error code to an optional listener. Work runs in invoke on the caller's async
 * context, and only the listener calls are moved onto the UI thread.
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMember
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 已失效/过期的私教客户
 */
class ExpiredPrivateLessonMemberListLoader(private val params: HashMap<String, Any>,
                                           private val onCommonNetListener: OnCommonNetListener<GymMember>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========已失效/过期的私教客户=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getExpiredPrivateLessonMemberList)
            ILog.e("========已失效/过期的私教客户=jsonResult====: $jsonResult")
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
            ctx.uiThread {
                // Codes 0 and 1 both count as success and deliver memberList; any other code, for
                // example 3, is passed unchanged as onFailed(3).
                when (result.result) {
                    0, 1 -> {
                        onCommonNetListener?.onResult(result.memberList)
                    }
                    else -> {
                        onCommonNetListener?.onFailed(result.result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ctx.uiThread {
                // 100 marks a local failure, such as an exception or an empty reply, not a server
                // code; a server reply of 100 would look the same to the listener.
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
