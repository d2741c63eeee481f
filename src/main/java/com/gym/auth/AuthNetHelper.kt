/*
 * Sends a QR code to the training-system authentication endpoint off the main thread, parses the
 * JSON reply into an HttpResponse and hands its result to the listener on the UI thread. The
 * listener gets onStart first, then onResult or onFailed.
 */
package com.gym.auth

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AuthNetHelper {
    companion object {
        fun loginTrainingSystem(qrCode: String, onCommonNetListener: OnCommonNetListener<Int>) {
            // Runs synchronously on the caller's thread, before the background block is queued.
            onCommonNetListener.onStart()

            doAsync {
                try {
                    val map = HashMap<String, Any>()
                    // The request body carries one entry: the scanned code under the key qrcode.
                    map["qrcode"] = qrCode

                    val jsonFromService = NetHelper2.getInstance().sendRequest(
                        map,
                        UrlPath.QRC_AUTH_USER
                    )
                    ILog.e("-----登录训练系统-----:: " + jsonFromService)

                    // A null parse result throws here and is reported through onFailed below
                    val response: HttpResponse = JSON.parseObject(jsonFromService, HttpResponse::class.java)
                    val result = response.result
                    uiThread { onCommonNetListener.onResult(result) }
                } catch (e: Exception) {
                    e.printStackTrace()

                    // Any exception from the request or the parse lands here.
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }
    }
}
