/*
 * Requests the not-yet-assigned member list for the given parameters and reports the parsed
 * outcome to an optional listener on the UI thread. Each invocation sends one request, and the
 * listener receives exactly one callback, either the member list or an error code.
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
 * 获取待分配会员列表
 */
class NotAssignMemberListLoader(private val params: HashMap<String, Any>, private val onCommonNetListener: OnCommonNetListener<GymMember>?) : (((AnkoAsyncContext<AppNetHelper.Companion>)) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========获得待分配会员列表=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberNotAssignList)
            ILog.e("========获得待分配会员列表==jsonResult: $jsonResult")
            // An empty or null reply parses to null, and the elvis throw sends it through the
            // catch block, so the listener never receives a null result object.
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java)
                    ?: throw IllegalStateException("Empty response")
            ctx.uiThread {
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
                // Exceptions of every kind, whether from the network, the parse or the empty
                // reply, are reported as the same fixed code 100.
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
