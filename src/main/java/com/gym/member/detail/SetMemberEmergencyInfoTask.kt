/*
 * Saves a member's emergency contact name and phone through the member-info endpoint and reports
 * the outcome on the UI thread. The three parameters are sent in one request, and the reply is
 * read only as a generic HttpResponse. Success requires both a responseCode of 200 and a result of
 * 1.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection

/**
 * @Description: 设置学员紧急联系人
 */

class SetMemberEmergencyInfoTask(private val memberId: Int, private val tel: String, private val emergencyName:String,
                                 private val onCommonNetListener: OnCommonNetListener<Int>?) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["member_id"] = memberId
            params["emergency_contact_phone"] = tel
            params["emergency_contact"] = emergencyName
            // Only member_id and the two emergency fields are sent. tel and emergencyName go
            // exactly as given, with no checks for blank values.
            val response = NetHelper2.getInstance().sendRequest(params, UrlPath.SET_MEMBER_INFO)

            ILog.e("-------添加紧急联系人----------: $response")
            val httpResponse = JSON.parseObject(response,HttpResponse::class.java)
            val responseCode = httpResponse.responseCode
            asyncContext.uiThread {
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    //网络连接不成功
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = httpResponse.result
                    // On success the listener receives the result value itself, which at this
                    // point is always 1.
                    if (1==result){onCommonNetListener?.onResult(result)}else{
                        //网络错误，操作失败
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception raised before switching to the UI thread is reported as failure code
            // 100.
            asyncContext.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
