/*
 * Sends a member-info update inside an Anko async block and reports the outcome to an optional
 * listener on the UI thread. The request and the JSON parsing run in invoke on the background
 * thread, and only the listener calls are posted through uiThread. Success needs both HTTP 200 and
 * result 1; every other path, including exceptions, ends in onFailed.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.net.HttpURLConnection
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 更新会员信息
 */
class UpdateUserInfoTask(
        val params: HashMap<String, Any>,
        val onCommonNetListener: OnCommonNetListener<Int>?
) : (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {

    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val content = NetHelper2.getInstance().sendRequest(params, UrlPath.SET_MEMBER_INFO);
            ILog.e("-------更新会员信息----------: $content");
            val resultBean = JSON.parseObject<HttpResponse>(content, HttpResponse::class.java);
            val sysCode = resultBean.getResponseCode();
            p1.uiThread {
                // A status other than 200 is passed to onFailed as it is, so 500 gives
                // onFailed(500), and the business result is never read.
                if (HttpURLConnection.HTTP_OK != sysCode) {
                    onCommonNetListener?.onFailed(sysCode);
                } else {
                    val resultCode = resultBean.getResult();
                    // Only result 1 counts as success, so onResult always receives 1.
                    if (1 == resultCode) {
                        onCommonNetListener?.onResult(resultCode);
                    } else {
                        onCommonNetListener?.onFailed(resultCode);
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
            // An exception from the request, the parsing or the code reads reports the fixed code
            // 100, still on the UI thread.
            p1.uiThread { onCommonNetListener?.onFailed(100); };
        }
    }
}
