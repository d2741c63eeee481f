/*
 * Retrieves a coach's formal members and passes them as GymMember objects to the listener. invoke
 * sends params to UrlPath.getCoachFormalMemberList, decodes the reply into DaiFenPeiJsonResult
 * and, on the UI thread, calls onResult with its memberList or onFailed with the server code.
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
 * 教练正式学员列表
 * */
internal class CoachFormalMemberListTask(private val params: HashMap<String, Any>, private val listener: OnCommonNetListener<GymMember>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========教练正式学员列表=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachFormalMemberList)
            ILog.e("========教练正式学员列表=jsonResult====: $jsonResult")
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
            ctx.uiThread {
                val resultCode = result.result
                // Result 0 or 1 means success, and the list is then expected to be present because
                // it is unwrapped with !!.
                if (0 == resultCode || 1 == resultCode) {
                    val memberList = result.memberList
                    listener?.onResult(memberList!!)
                } else {
                    listener?.onFailed(resultCode)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

            // Any exception thrown before the post, including an unreadable reply, ends here with
            // code 100.
            ctx.uiThread {
                listener?.onFailed(100)
            }
        }

    }
}
