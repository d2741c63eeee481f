/*
 * Requests the member cards that are about to expire and delivers them to the listener on the UI
 * thread. The class is itself a function over AnkoAsyncContext: invoke sends params to
 * UrlPath.getCardExpireList, parses the JSON into GymMemberCardResult and posts either the card
 * list or an error code.
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMemberCard
import com.gym.newMember.huiYuanKa.all.GymMemberCardResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 获得即将过期列表
 * */
internal class CardExpireListTask(private val params: HashMap<String, Any>, private val listener: OnCommonNetListener<GymMemberCard>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("=========会员卡--获得即将过期列表======params: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCardExpireList)
            ILog.e("=========会员卡--获得即将过期列表======jsonResult: $jsonResult")
            // A null parse result is turned into an exception so that it ends in onFailed(100).
            val result = JSON.parseObject(jsonResult, GymMemberCardResult::class.java) ?: throw IllegalStateException("empty result")

            ctx.uiThread {
                val resultCode = result.result
                // Both 0 and 1 count as success; any other code goes to onFailed unchanged.
                if(1 == resultCode || 0 == resultCode)
                    listener?.onResult(result.cardList)
                else
                    listener?.onFailed(resultCode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ctx.uiThread {
                listener?.onFailed(100)
            }
        }
    }
}
