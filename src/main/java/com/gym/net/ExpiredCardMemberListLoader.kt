/*
 * Fetches the expired-card member list for the given parameters, parses the reply into
 * DaiFenPeiJsonResult and reports the outcome to an optional listener on the UI thread. The class
 * is itself a function of an AnkoAsyncContext, so it runs wherever such a context is supplied, and
 * it holds no state beyond its constructor arguments.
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
 * 已失效/过期的客户
 */
class ExpiredCardMemberListLoader(private val params: HashMap<String, Any>,
                                  private val onCommonNetListener: OnCommonNetListener<GymMember>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========已失效/过期的客户=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberExpiredCardList)
            ILog.e("========已失效/过期的客户=jsonResult====: $jsonResult")
            // A null parse result, which fastjson returns for empty text, is turned into an
            // exception so it takes the same onFailed(100) path as network and parse errors.
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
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
