/*
 * Retrieves members who have never taken out a card, turns the JSON reply into DaiFenPeiJsonResult
 * and passes memberList or an error code to the listener on the UI thread. It follows the same
 * request, parse and dispatch steps as the other member list loaders.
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
 *  从未办卡客户
 */
class NeverCardMemberListLoader(private val params: HashMap<String, Any>,
                                private val onCommonNetListener: OnCommonNetListener<GymMember>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========从未办卡客户=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberNeverCardList)
            ILog.e("========从未办卡客户=jsonResult====: $jsonResult")
            // If the parse fails, or if it yields null and the elvis throw runs, control goes to
            // the catch block and the listener gets onFailed(100).
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
            ctx.uiThread {
                // The branch depends only on result.result, so a reply of 1 with an empty
                // memberList still goes to onResult.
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
