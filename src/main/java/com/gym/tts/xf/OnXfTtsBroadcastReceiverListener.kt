package com.gym.tts.xf

/**
 * 监听讯飞tts广播的接收者事件接口
 */
open class OnXfTtsBroadcastReceiverListener {

    /**
     * 初始化成功 可使用
     */
    open  fun onInitSuccess() {}

    /**
     * 初始化失败
     */
    open  fun onInitFailed() {}

    /**
     * 可以说话了（监听到语音）
     */
    open  fun onReadyForSpeak() {}

    /**
     * 监听不到语音
     */
    open  fun onListenError() {}

    /**
     * 说话结束
     */
    open  fun onEndSpeak() {}

    /**
     * 接收到tts返回的文字内容
     */
    open  fun onTtsReceive(content: String, isLast: Boolean) {}

    /**
     * 音量或音频等级变化
     */
    open  fun onVolume(volume: Int, level: Int) {}
}
