/*
 * Loads the current coach's plan members for the member list screen, optionally filtered by a
 * keyword, and reports them on the UI thread. The coach id is not a constructor parameter. It is
 * read from PrefUtil.getUid() each time invoke runs. The parsed ActionMemberJsonResult is routed
 * to the optional listener by its result code, and exceptions become onFailed(100).
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.member.ActionMemberJsonResult
import com.gym.action.member.ActionMember
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 获取计划会员列表(我的学员页面)
 */
internal class PLPlanMembersListRequest(private val keyword : String?,private val onCommonNetListener: OnCommonNetListener<ActionMember>?) : (AnkoAsyncContext<ActionNetHelper.Companion>)-> Unit{
    override fun invoke(receiver: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any?>()
            params["coach_id"]= PrefUtil.getUid()
            // A null keyword leaves the key out entirely, but an empty string is still sent as a
            // keyword.
            if(keyword!=null)
                params["keyword"]= keyword
            val responseStr = NetHelper2.getInstance().sendRequest(params, UrlPath.getPLPlanMembersList)
            ILog.e("-----获得计划会员列表(我的学员页面)-----: $responseStr")
            val actionMemberResult = JSON.parseObject<ActionMemberJsonResult>(responseStr, ActionMemberJsonResult::class.java) ?: throw IllegalStateException("empty result")
            receiver.uiThread {
                when(actionMemberResult.result){
                    // Codes 0 and 1 take the same path, and both hand the parsed list to onResult.
                    0->{
                        onCommonNetListener?.onResult(actionMemberResult.list)
                    }
                    1->{
                        onCommonNetListener?.onResult(actionMemberResult.list)
                    }
                    else->{
                        onCommonNetListener?.onFailed(actionMemberResult.result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            receiver.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
