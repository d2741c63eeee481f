/*
 * Loads the formal member list from the server and maps the reply's result code to a success or
 * failure callback on the UI thread. The loader is built with its query parameters and listener,
 * and then it is invoked with an AnkoAsyncContext.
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
 * 正式客户
 */
class FormalMemberListLoader(private val params: HashMap<String, Any>, private val onCommonNetListener: OnCommonNetListener<GymMember>?) : (((AnkoAsyncContext<AppNetHelper.Companion>)) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("=========获得正式会员列表======params: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberFormalList)
            ILog.e("=========获得正式会员列表======jsonResult: $jsonResult")
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
            // The listener is only called inside uiThread, so callers can touch views from
            // onResult or onFailed; with a null listener the reply is still fetched and then
            // dropped.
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
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
