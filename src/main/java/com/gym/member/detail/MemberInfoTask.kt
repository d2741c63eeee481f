/*
 * Fetches one member's detail record and passes the whole parsed MemberInfoDetailJsonResult to an
 * OnCommonNetListener. A response succeeds only with responseCode 200 and result 1. Each outcome
 * reaches the listener once, on the UI thread, through uiThread.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @场馆---获取会员信息详情的task
 */
class MemberInfoTask(private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<MemberInfoDetailJsonResult>?) : Function1<AnkoAsyncContext<MemberDetailNetHelper.Companion>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val hashMap = HashMap<String, Any>()
            hashMap.put("member_id", memberId)
            val json = NetHelper2.getInstance().sendRequest(hashMap, UrlPath.getMemberInfo)
            // memberId is logged together with the raw response, which ties each log line to its
            // request.
            ILog.e("----memberId: $memberId-----会员信息:: $json")
            val jsonResult = JSON.parseObject(json, MemberInfoDetailJsonResult::class.java)
            // Despite the name, this holds responseCode, not the result field, and it is checked
            // first.
            val result = jsonResult.responseCode
            p1.uiThread {
                if (200 != result) {
                    onCommonNetListener?.onFailed(result)
                } else {
                    val result1 = jsonResult.result
                    // Only result 1 counts as success: with 200 and result 0, onFailed(0) is
                    // called instead of onResult.
                    if (1 == result1) {
                        onCommonNetListener?.onResult(jsonResult)
                    } else {
                        onCommonNetListener?.onFailed(result1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure before the callbacks, including a null parse result, becomes
            // onFailed(100).
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
