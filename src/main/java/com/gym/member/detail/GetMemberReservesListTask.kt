/*
 * Fetches a member's reservation records and passes the reserves list to the listener on the UI
 * thread. It posts member_id through NetHelper2 and parses the reply as OrderRecordJsonResult. A
 * non-200 responseCode is treated as a failure carrying that code. Unlike the lesson tasks, only a
 * result of 1 counts as success, so a result of 0 is sent to onFailed.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.order.OrderRecordJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection

/**
 * @Description: 获得预约列表
 */

class GetMemberReservesListTask(private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<com.gym.member.detail.order.OrderRecord>?) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["member_id"] = memberId
            val response = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberReservesList)

            ILog.e("-------获得预约列表----------: $response")
            val jsonResult = JSON.parseObject(response, OrderRecordJsonResult::class.java)
            val responseCode = jsonResult.responseCode
            asyncContext.uiThread {
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    //网络连接不成功
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = jsonResult.result
                    if (1 == result){
                        val reservesList = jsonResult.reservesList
                        // reservesList is handed over as parsed, with no copying, grouping or
                        // reordering.
                        onCommonNetListener?.onResult(reservesList)
                    }else{
                        //网络错误，操作失败
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures thrown while requesting or parsing become code 100 and are delivered
            // through onFailed on the UI thread.
            asyncContext.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
