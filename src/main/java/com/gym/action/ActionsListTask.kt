/*
 * Loads one page of the action library for a label and optional keyword and hands only the parsed
 * list to the listener on the UI thread. It sends the same request as ActionsListForAllTask, but
 * it asks for 100 rows and unwraps jsonResult.list. It also logs the exception message before
 * reporting code 100.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ActionsListTask(private val labels: String?, private val keyword: String?, private val onCommonNetListener: OnCommonNetListener<ActionInfo>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(async: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params: MutableMap<String, Any?> = HashMap()
            params["labels"] = labels//类型
            params["start"]= 0
            // A page of 100 rows from offset 0, so with more matches than that, only the first 100
            // reach the listener.
            params["rows"] = 100
            // Keyword is left out of the map entirely when null, so the server receives no keyword
            // key instead of a null value.
            if(keyword != null){
                params["keyword"] = keyword//关键词
            }

            val responseString =NetHelper2.getInstance().sendRequest(params,UrlPath.getPLActionsList)
            ILog.e("-----获得动作库列表--labels: $labels----keyword: $keyword---: $responseString")
            // Parsing null is turned into an exception here so the catch below reports code 100
            // rather than passing a null list on.
            val jsonResult = JSON.parseObject(responseString, ActionInfoJsonResult::class.java) ?: throw IllegalStateException("empty result")
            async.uiThread {
                val result = jsonResult.result
                // Codes 1 and 0 both deliver jsonResult.list, which may itself be null or empty;
                // the listener receives the list, not the wrapper.
                if(1 == result){
                    val listResult = jsonResult.list
                    onCommonNetListener?.onResult(listResult)
                }else if(0 == result){
                    val listResult = jsonResult.list
                    onCommonNetListener?.onResult(listResult)
                }else{
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ILog.e("========获得动作库列表==0====Exception===========: ${e.localizedMessage}")
            async.uiThread {
                onCommonNetListener?.onFailed(100)
            }
        }
    }
}
