package com.gym.tts.xf

/**
 * 讯飞tts 常量
 */
object XfTtsConstant {
    /**
     * 语音应用appid
     */
     const val appId = "YOUR_XF_APP_ID"
}
