/*
 * Loads the full card list, including cards not yet activated, for the listener. The flow matches
 * the other card tasks: params go to UrlPath.getCardList, the JSON reply becomes a
 * GymMemberCardResult, and the outcome is posted to the UI thread via ctx.uiThread.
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
 * 获得所有列表、未激活卡
 * */
internal class CardListTask(private val params: HashMap<String, Any>, private val listener: OnCommonNetListener<GymMemberCard>?) : ((AnkoAsyncContext<AppNetHelper.Companion>) -> Unit) {
    /**
     * With a null listener the request still runs and its result is simply dropped.
     */
    override fun invoke(ctx: AnkoAsyncContext<AppNetHelper.Companion>) {
        try {
            ILog.e("=========会员卡--获得所有列表、未激活卡======params: $params")
            val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCardList)
            ILog.e("=========会员卡--获得所有列表、未激活卡======jsonResult: $jsonResult")
            // Parsing to null throws here, so the catch block reports 100 instead.
            val result = JSON.parseObject(jsonResult, GymMemberCardResult::class.java) ?: throw IllegalStateException("empty result")

            ctx.uiThread {
                val resultCode = result.result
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
