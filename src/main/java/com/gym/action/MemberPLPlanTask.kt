/*
 * Fetches the record of one member plan for the member id held in ActionTempConfig and hands the
 * whole parsed result to a listener. The member id is read when invoke runs, so it must be set
 * before the task starts. The request and parsing run on invoke's thread, and the listener is
 * called only inside uiThread blocks. Code 1 calls onResult with the full object, other codes go
 * to onFailed, and exceptions become 100.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.history.TrainRecordDetailJsonResult
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class MemberPLPlanTask(private val mplpId: Int, private val listener: OnCommonNetListener<TrainRecordDetailJsonResult>?)
    : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val requestMap = HashMap<String, Any>()
            requestMap.put("mplp_id", mplpId)
            requestMap.put("member_id", ActionTempConfig.memberId)
            val requestJson = NetHelper2.getInstance().sendRequest(requestMap, UrlPath.getMemberPLPlan)
            ILog.e("-----获得会员计划日记（历史详情）-mplp_id: $mplpId--member_id: ${ActionTempConfig.memberId}--: $requestJson")
            val result = JSON.parseObject(requestJson, TrainRecordDetailJsonResult::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                // Exceptions thrown by the listener inside this block are caught and only printed,
                // so they are not reported back to the listener as a failure.
                try {
                    val resultCode = result.result
                    if (1 == resultCode) {
                        listener?.onResult(result)
                    } else {
                        listener?.onFailed(resultCode)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            p1.uiThread {
                ILog.e("-----获得会员计划日记（历史详情）---异常---mplp_id: $mplpId--member_id: ${e.localizedMessage}--")
                listener?.onFailed(100)
            }
        }
    }
}
