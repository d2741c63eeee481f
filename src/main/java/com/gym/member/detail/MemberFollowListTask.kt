/*
 * Fetches a member's follow-up records using a parameter map supplied by the caller and passes the
 * follow list to an OnCommonNetListener. Unlike the other tasks, it builds no request keys itself
 * and checks no responseCode. Every callback goes through uiThread.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.followRecord.FollowRecordJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @场馆---获得会员的跟进记录列表信息的task
 */
class MemberFollowListTask(private val params: HashMap<String, Any>, private val onCommonNetListener: OnCommonNetListener<com.gym.member.detail.followRecord.FollowRecord>?) : Function1<AnkoAsyncContext<MemberDetailNetHelper.Companion>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            // params is sent exactly as the caller built it, so the caller chooses which keys the
            // request carries.
            val json = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_MEMBER_FOLLOW_MSG_LIST)
            ILog.e("------会员跟进信息列表-------: $json")
            // A null parse result is turned into an exception here, so it ends in onFailed(100)
            // rather than reaching uiThread.
            val jsonResult = JSON.parseObject(json, FollowRecordJsonResult::class.java) ?: throw IllegalStateException("empty result")
            p1.uiThread {
                // Only result is checked: 0 or 1 delivers followList, and any other value is
                // passed to onFailed.
                val result = jsonResult.result
                if (result == 0 || 1 == result) {
                    onCommonNetListener?.onResult(jsonResult.followList)
                } else {
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
