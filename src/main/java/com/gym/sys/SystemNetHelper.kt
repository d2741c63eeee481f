/*
 * Asks the server, on a background thread, whether it reports downtime. If it does, shows
 * ServerDownDialog with the reported window on the main thread.
 */
package com.gym.sys

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.gym.util.ILog
import com.gym.util.NetHelper3
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.HashMap

class SystemNetHelper {

  companion object {

    fun checkServerDown(context: Activity) {
        doAsync {
            try {
                val param = HashMap<String, Any>()

                // Sends an empty parameter map to UrlPath.checkServerDown and logs the raw
                // response before parsing.
                val jsonResult = NetHelper3.getInstance().sendRequest(param, UrlPath.checkServerDown)
                ILog.e("--------检测服务器是否宕机----------： $jsonResult")

                val result = JSON.parseObject(jsonResult, ServerDownJsonResult::class.java)

                uiThread {
                    // Only result 1 opens the dialog; a null parse or any other code does nothing.
                    // show() comes before setParams because the dialog's views exist only after
                    // its onCreate.
                    if (result == null || 1 != result.result) {
                        return@uiThread
                    } else {
                        val message = result.message
                        val dialog = ServerDownDialog(context)
                        dialog.show()
                        dialog.setParams(result.start_time, result.end_time)
                    }
                }
            } catch (e: Exception) {
                // This catch covers only the request and the parsing. The uiThread block runs
                // later on the main thread, outside this try.
                e.printStackTrace()
            }
        }
    }
  }
}
