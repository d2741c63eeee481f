/*
 * Fetches one member's list of cards and gives only the card list to an OnCommonNetListener. Work
 * runs in invoke, and each outcome is posted to the UI thread through uiThread, so the listener is
 * called exactly once per run.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.memberCard.MemberCardJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @场馆---获得会员卡列表信息的task
 */
class MemberCardListTask(private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<com.gym.member.GymMemberCard>?) : Function1<AnkoAsyncContext<MemberDetailNetHelper.Companion>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val hashMap = HashMap<String, Any>()
            hashMap.put("member_id", memberId)
            // The request carries only member_id, and the response is logged before parsing.
            val json = NetHelper2.getInstance().sendRequest(hashMap, UrlPath.getMemberCardList)
            ILog.e("-------获得会员卡列表----------: $json")
            val jsonResult = JSON.parseObject(json, MemberCardJsonResult::class.java)
            val responseCode = jsonResult.responseCode
            p1.uiThread {
                if (200 != responseCode) {
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = jsonResult.result
                    // Unlike the attendance and info tasks, result 0 is accepted alongside 1. For
                    // example, 200 with result 0 still calls onResult with cardList, and any other
                    // result value goes to onFailed.
                    if (result == 0 || 1 == result) {
                        onCommonNetListener?.onResult(jsonResult.cardList)
                    } else {
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from the request, parsing or a null parse result all map to failure code
            // 100.
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
