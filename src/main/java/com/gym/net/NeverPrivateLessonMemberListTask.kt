/*
 * Fetches the list of members who never bought private lessons, using caller-supplied parameters,
 * on a background Anko context. Each request is logged, sent through NetHelper2 and parsed into
 * DaiFenPeiJsonResult. The result is then reported to the optional listener on the UI thread.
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

internal class NeverPrivateLessonMemberListTask(
        private val params: HashMap<String, Any>,
        private val onCommonNetListener: OnCommonNetListener<GymMember>?
) : (AnkoAsyncContext<AppNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("========学员--从未购课的私教客户=params====: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getNeverPrivateLessonMemberList)
            ILog.e("========学员--从未购课的私教客户=jsonResult====: $jsonResult")
            // A null parse result throws, so it reaches the catch below like any other failure.
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")

            asyncContext.uiThread {
                val result2 = result.result
                // Codes 0 and 1 both deliver memberList; any other code, for example -1, is
                // forwarded to onFailed as is.
                if (0 == result2 || 1 == result2) {
                    onCommonNetListener?.onResult(result.memberList)
                } else {
                    onCommonNetListener?.onFailed(result2)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions map to the fixed failure code 100, which is delivered on the UI thread.
            asyncContext.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
