/*
 * Asks the server to start or stop streaming one member's live heart rate for a fixed lease and
 * reports the outcome on the UI thread. invoke sends the request on the calling thread, parses the
 * reply, and passes its result code to the optional listener. The listener gets onResult(1) on
 * success, and onFailed with the server's code, or with 100 if anything throws.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 获得会员实时心率指令（租约模式）(duration 默认2小时=7200s)
 */
internal class MemberRealTimeHrCmdRequest(private val startOpen : Boolean,private val memberId : Int,private val onCommonNetListener: OnCommonNetListener<Int>?) : (AnkoAsyncContext<ActionNetHelper.Companion>)-> Unit{
    override fun invoke(receiver: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any?>()
            params["action"]= if(startOpen) 1 else 2
            params["member_id"]= memberId
            // 60*60*2 gives 7200 seconds, and the same duration is sent for both the start and the
            // stop action.
            params["duration"]= 60*60*2
            val responseStr = NetHelper2.getInstance().sendRequest(params, UrlPath.memberRealTimeHrCmd)
            ILog.e("--------获得会员实时心率（租约模式）--startOpen: $startOpen-----member_id: $memberId-------: $responseStr")
            val httpResponse = JSON.parseObject<HttpResponse>(responseStr, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            receiver.uiThread {
                val result = httpResponse.result
                if(1 == result){
                    onCommonNetListener?.onResult(result)
                }else{
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            receiver.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
