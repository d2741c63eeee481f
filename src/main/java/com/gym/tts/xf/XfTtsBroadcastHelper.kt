/*
 * Static helpers that turn TTS engine events into broadcasts, one fixed action string per event,
 * each sent through BroadCastUtil.sendSingleBroadCast. The action strings must match those
 * registered by XfTtsBroadcastReceiverListener, which turns them back into listener calls. Each
 * Intent is created once and reused, so extras set by one call stay on the shared object until
 * overwritten.
 */
package com.gym.tts.xf

import android.content.Intent
import com.gym.util.BroadCastUtil

class XfTtsBroadcastHelper {
    companion object {
        private val initSuccessIntent: Intent = Intent("xFTtsInitSuccess")
        private val initFailedIntent: Intent = Intent("xFTtsInitFailed")
        private val readyForSpeakIntent: Intent = Intent("xFTtsReadyForSpeak")
        private val listenErrorIntent: Intent = Intent("xFTtsListenError")
        private val endSpeakIntent: Intent = Intent("xFTtsEndSpeak")
        private val speakContentIntent: Intent = Intent("xFTtsSpeakContent")
        private val audioLevelIntent: Intent = Intent("xFTtsAudioLevel")

        /**
         * 初始化成功 可使用
         */
        fun onInitSuccess() {
            BroadCastUtil.sendSingleBroadCast(initSuccessIntent)
        }

        /**
         * 初始化失败
         */
        fun onInitFailed() {
            BroadCastUtil.sendSingleBroadCast(initFailedIntent)
        }

        /**
         * 可以说话了（监听到语音）
         */
        fun onReadyForSpeak() {
            BroadCastUtil.sendSingleBroadCast(readyForSpeakIntent)
        }

        /**
         * 监听不到语音
         */
        fun onListenError() {
            BroadCastUtil.sendSingleBroadCast(listenErrorIntent)
        }

        /**
         * 说话结束
         */
        fun onEndSpeak() {
            BroadCastUtil.sendSingleBroadCast(endSpeakIntent)
        }

        /**
         * 音频等级变化
         */
        fun onAudioLevel(volume: Int) {
            // The receiver reads this extra as volume, defaulting to 0 when absent, and maps it to
            // a level from 0 to 8.
            audioLevelIntent.putExtra("volume", volume)
            BroadCastUtil.sendSingleBroadCast(audioLevelIntent)
        }

        /**
         * 接收到tts返回的文字内容
         */
        fun onTtsReceive(content: String, isLast: Boolean) {
            // The receiver reads content and isLast back under these same keys, and a missing
            // isLast is read as false.
            speakContentIntent.putExtra("content", content)
            speakContentIntent.putExtra("isLast", isLast)
            BroadCastUtil.sendSingleBroadCast(speakContentIntent)
        }
    }
}
