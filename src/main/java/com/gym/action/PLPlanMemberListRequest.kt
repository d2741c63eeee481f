/*
 * Fetches one member's plan list for a given coach and status and hands it to an optional listener
 * on the UI thread. The reply is parsed into MemberPlanJsonResult. Result codes 0 and 1 both
 * deliver its list, and any other code goes to onFailed. Any exception, whether from the network
 * or from parsing, ends in onFailed(100).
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
 * 获取会员计划列表（根据会员id）
 */
internal class PLPlanMemberListRequest(private val memberId : Int,private val coachId  :Int,private val status :Int,private val onCommonNetListener: OnCommonNetListener<MemberPlan>?) : (AnkoAsyncContext<ActionNetHelper.Companion>)-> Unit{
    override fun invoke(receiver: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any?>()
            params["member_id"]= memberId
            params["coach_id"]= coachId
            params["status"]= status
            val responseStr = NetHelper2.getInstance().sendRequest(params, UrlPath.getPLPlanMemberList)
            ILog.e("-----获得会员计划列表-----: $responseStr")
            // If parsing yields null, reading result on the next line throws, and the catch
            // reports onFailed(100).
            val memberPlanJsonResult = JSON.parseObject<MemberPlanJsonResult>(responseStr, MemberPlanJsonResult::class.java)
            val result = memberPlanJsonResult.result
            receiver.uiThread {
                when(result){
                    // Code 0 is treated like success, so the listener must handle whatever list
                    // the server returned with it.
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
