/*
 * Loads the action library list for a label and an optional keyword, asking for one large first
 * page of up to 1000 rows. The request runs on the Anko background context. The parsed
 * ActionInfoJsonResult is handed whole to the listener on the UI thread, and failures are reported
 * as codes.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ActionsListForAllTask(private val labels: String?, private val keyword: String?, private val onCommonNetListener: OnCommonNetListener<ActionInfoJsonResult>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(async: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params: MutableMap<String, Any?> = HashMap()
            // Labels is put even when null, unlike keyword below, so the key is always in the map.
            params["labels"] = labels//类型
            // Start 0 with rows 1000 asks for the first 1000 entries in one call, with no further
            // paging in this task.
            params["start"]= 0
            params["rows"] = 1000
            if(keyword != null){
                params["keyword"] = keyword//关键词
            }

            val responseString =NetHelper2.getInstance().sendRequest(params,UrlPath.getPLActionsList)
            ILog.e("-----获得动作库列表--labels: $labels----keyword: $keyword---: $responseString")
            // A null parse result is turned into an exception so it reaches the catch and becomes
            // onFailed(100), rather than a null result being delivered.
            val jsonResult = JSON.parseObject(responseString, ActionInfoJsonResult::class.java) ?: throw IllegalStateException("empty result")
            async.uiThread {
                val result = jsonResult.result
                // Codes 0 and 1 both count as success and pass the full result, so the listener
                // must handle an empty or partial list itself; any other code, for example 2,
                // calls onFailed(2).
                if(1 == result){
                    onCommonNetListener?.onResult(jsonResult)
                }else if(0 == result){
                    onCommonNetListener?.onResult(jsonResult)
                }else{
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            async.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
