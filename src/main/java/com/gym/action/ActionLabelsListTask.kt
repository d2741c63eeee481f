/*
 * Fetches the action library's label categories from the server on an Anko background context and
 * reports the outcome to an optional listener on the UI thread. The request carries an empty
 * parameter map. The response is parsed into ActionStoreJsonResult, and its result code decides
 * which listener method runs.
 */
package com.gym.action

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ActionLabelsListTask(private val onCommonNetListener: OnCommonNetListener<ActionStoreJsonResult>?) : (AnkoAsyncContext<ActionNetHelper.Companion>) -> Unit {
    override fun invoke(async: AnkoAsyncContext<ActionNetHelper.Companion>) {
        try {
            val params: MutableMap<String, Any?> = HashMap()
            // This call runs on the background thread that invoked the task, so only the listener
            // calls are moved to the UI thread.
            val responseString =NetHelper2.getInstance().sendRequest(params,UrlPath.getPLActionLabelsList)
            ILog.e("-----获得动作库标签-----: $responseString")
            var jsonResult = JSON.parseObject(responseString, ActionStoreJsonResult::class.java)

            /*解析结果*/
            val result = jsonResult.result
            // Result and categories are read here, before the UI switch, so an exception while
            // reading them is caught below and becomes onFailed(100).
            val labelsList =jsonResult.categories//类型集合
            ILog.e("-----获得动作库标签-----size: ${labelsList.size}")
            async.uiThread {
                // Code 1 delivers the whole parsed result and any code other than 0 or 1 goes to
                // onFailed with that code, while code 0 triggers no callback at all.
                if(1 == result){
                    onCommonNetListener?.onResult(jsonResult)
                }else if(0 != result){
                    onCommonNetListener?.onFailed(result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            async.uiThread {
                  // 100 is the code this task reports for any exception, whether from the request,
                  // the parse or the size read.
                  onCommonNetListener?.onFailed(100)
            }
        }
    }
}
