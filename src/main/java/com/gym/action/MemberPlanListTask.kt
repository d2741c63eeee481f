/*
 * Fetches a member's training history list by member id on an Anko background context and routes
 * the parsed TrainRecordJsonResult to the listener on the UI thread. MemberPlanListTask exposes
 * its listener through MemberPlanListCallback.Owner, and MemberPlanListResultHandler carries the
 * callback and the result code. Exceptions skip that path and report code 100 directly.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.action.history.TrainRecordJsonResult
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * The listener is a public val so that MemberPlanListUiTask can reach it; the Owner interface
 * exposes the same listener through listener.
 */
internal class MemberPlanListTask(private val memberId: Int, val onCommonNetListener: OnCommonNetListener<Any>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit, MemberPlanListCallback.Owner {
    override val listener get() = onCommonNetListener

    override fun invoke(async: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params: MutableMap<String, Any?> = HashMap()
            params["member_id"] = memberId
            val responseString =NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberPLPlanList)
            ILog.e("-----获得会员计划日记列表（训练历史列表）-----: $responseString")
            // A null parse result is thrown so that it ends in onFailed(100) instead of a null
            // dereference on the UI thread.
            val jsonResult = JSON.parseObject(responseString, TrainRecordJsonResult::class.java) ?: throw IllegalStateException("empty result")

            async.uiThread {
                // Despite its name, listResult holds the numeric result code, not a list.
                val listResult = jsonResult.result
                // The nested uiThread posts a second UI callback, so onResult fires one turn after
                // this block; on codes 0 and 1 it receives the history list, otherwise onFailed gets the code.
                async.uiThread(MemberPlanListResultHandler(MemberPlanListCallback(this@MemberPlanListTask, jsonResult), listResult))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            async.uiThread {
                  onCommonNetListener?.onFailed(100)
            }
        }
    }
}

/**
 * When invoked, this ignores the companion argument and passes the integer it was built with
 * straight to the task's listener through onResult.
 */
internal class MemberPlanListUiTask(private val memberPlanListTask: MemberPlanListTask, private val listResult: Int) : (ActionNetHelper.Companion) ->Unit {
    override fun invoke(ctx: ActionNetHelper.Companion) {
        memberPlanListTask.onCommonNetListener?.onResult(listResult)
    }
}
