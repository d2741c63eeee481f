/*
 * Fetches one member's private-lesson details for a given order and hands the parsed reply to the
 * listener on the UI thread. The task is invoked with an Anko async context. It sends member_id
 * and order_id through NetHelper2 and parses the reply as PLessonDetailJsonResult. It checks the
 * transport code before the body's result code. A result of 0 or 1 delivers the whole parsed
 * object, and any other value is reported as a failure.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.pl.PLessonDetailJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection

/**
 * @Description: 获得学员私教课程详情
 */

class GetMemberPrivateLessonDetailsTask(private val memberId: Int, private val orderId:Int,private val onCommonNetListener: OnCommonNetListener<PLessonDetailJsonResult>?) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["member_id"] = memberId
            params["order_id"] = orderId
            // The reply string is returned directly by this call, so the rest of the method runs
            // only after the request has finished on this background thread.
            val response = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberPrivateLessonDetails)

            ILog.e("-------获得学员课程详情----------: $response")
            val jsonResult = JSON.parseObject(response, PLessonDetailJsonResult::class.java)
            val responseCode = jsonResult.responseCode
            asyncContext.uiThread {
                // The transport code is checked before the body. A value other than 200 is
                // forwarded unchanged, so onFailed may receive either a transport code or a server
                // result code.
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    //网络连接不成功
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = jsonResult.result
                    if (0 == result||1 == result){
                        onCommonNetListener?.onResult(jsonResult)
                    }else{
                        //网络错误，操作失败
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception thrown while requesting, parsing or reading fields is reported as code
            // 100. It is posted to the UI thread like the normal outcome.
            asyncContext.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
