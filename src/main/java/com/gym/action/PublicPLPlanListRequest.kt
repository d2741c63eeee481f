/*
 * Fetches the public plan list for a coach and passes it to an optional listener on the UI thread.
 * The reply parses into the same MemberPlanJsonResult used for the per-member plan list. Codes 0
 * and 1 both deliver its list, while other codes go to onFailed with the server's value.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.plan.MemberPlanJsonResult
import com.gym.action.plan.MemberPlan
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 获取公共计划列表（上课）
 */
internal class PublicPLPlanListRequest(private val coachId : Int,private val onCommonNetListener: OnCommonNetListener<MemberPlan>?) : (AnkoAsyncContext<ActionNetHelper.Companion>)-> Unit{
    override fun invoke(receiver: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any?>()
            params["coach_id"]= coachId
            val responseStr = NetHelper2.getInstance().sendRequest(params, UrlPath.getPublicPLPlanList)
            ILog.e("-----获得公共计划列表（上课）-----: $responseStr")
            // A null parse result is turned into an exception, so it reaches the catch and is
            // reported as onFailed(100).
            val memberPlanJsonResult = JSON.parseObject<MemberPlanJsonResult>(responseStr, MemberPlanJsonResult::class.java) ?: throw IllegalStateException("empty result")
            receiver.uiThread {
                val result = memberPlanJsonResult.result
                when(result){
                    0,1->{
                        onCommonNetListener?.onResult(memberPlanJsonResult.list)
                    }
                    else->{
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
            receiver.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
