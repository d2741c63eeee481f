/*
 * Fetches the list of members for physique testing using caller-supplied parameters and parses the
 * reply as GymMembersJsonResult. The request runs on the background Anko context, and success or
 * failure is reported to the optional listener on the UI thread. This listener is typed on Any,
 * and its onFailed is called without a code.
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMembersJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PhysiqueMembersListTask(private val params: HashMap<String, Any>,
                                       private val onCommonNetListener: OnCommonNetListener<Any>?) : (AnkoAsyncContext<AppNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("===========获得体测会员列表============params: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getPhysiqueMembersList)
            ILog.e("===========获得体测会员列表============jsonResult: $jsonResult")
            // If parsing yields null, reading result on the next line throws, and the catch below
            // handles that exception.
            val result = JSON.parseObject(jsonResult, GymMembersJsonResult::class.java)
            // The code is read on the background thread, so the UI block only compares it.
            val result2 = result.result

            asyncContext.uiThread {
                // Codes 1 and 0 deliver memberList; any other code calls the parameterless
                // onFailed, so the listener cannot tell failure codes apart.
                if (1 == result2 || 0 == result2) {
                    onCommonNetListener?.onResult(result.memberList)
                } else {
                    onCommonNetListener?.onFailed()
                }
            }

        } catch (e: Exception) {
            // Exceptions are printed and reported to the listener through onFailed.
            e.printStackTrace()
            asyncContext.uiThread { onCommonNetListener?.onFailed() }
        }
    }

}
