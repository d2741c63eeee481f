/*
 * Initializes the speech SDK with a parameter string. The public init passes null, so only the app
 * id is sent and no server_url is added.
 */
package com.gym.tts.xf

import android.text.TextUtils
import com.gym.application.IApplication
import com.iflytek.cloud.SpeechUtility

/**
 * @Description: 讯飞tts语音助手工具类
 */
class XfTtsUtils {

    companion object {

        //讯飞语音初始化
        fun init() {
            init(null)
        }

        //讯飞语音初始化
        private fun init(url: String?) {
            // Parameters are key=value pairs, each followed by a comma.
            val param = StringBuffer()
            param.append("appid=YOUR_XF_APP_ID")
            param.append(",")
            if (!TextUtils.isEmpty(url)) {
                param.append("server_url=$url")
                param.append(",")
            }
            SpeechUtility.createUtility(IApplication.getContext(), param.toString())
        }
    }
}
