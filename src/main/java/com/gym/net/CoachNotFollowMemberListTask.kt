/*
 * Fetches the list served by UrlPath.getCoachNotFollowMemberList, private-training clients the
 * coach has not yet followed up, and returns them to the listener as GymMember items. invoke posts
 * params there, parses DaiFenPeiJsonResult, then on the UI thread forwards memberList for result
 * codes 0 and 1 and the raw code otherwise.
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
 * 获得教练待(从未)跟进私教客户列表(教练)
 * */
internal class CoachNotFollowMemberListTask(private val params: HashMap<String, Any>, private val listener: OnCommonNetListener<GymMember>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========获得教练待(从未)跟进私教客户列表(教练)=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachNotFollowMemberList)
            ILog.e("========获得教练待(从未)跟进私教客户列表(教练)=jsonResult====: $jsonResult")
            // fastjson yields null for an empty body; the elvis throw routes that case to
            // onFailed(100).
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
            ctx.uiThread {
                val resultCode = result.result
                if (0 == resultCode || 1 == resultCode) {
                    val memberList = result.memberList
                    listener?.onResult(memberList!!)
                } else {
                    listener?.onFailed(resultCode)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

            // Failures are posted through uiThread as well, so both success and failure callbacks
            // reach the listener on the main thread.
            ctx.uiThread {
                listener?.onFailed(100)
            }
        }

    }
}
