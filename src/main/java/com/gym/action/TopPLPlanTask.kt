/*
 * Sends the topPLPlan request with no parameters in the background and only logs the reply. As an
 * object it is one shared instance for every call. It has no listener, so neither success nor
 * failure reaches the caller.
 */
package com.gym.action

import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext

object TopPLPlanTask : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.topPLPlan)
            ILog.e("-----置顶会员计划（教练）-----: $jsonResult")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
