/*
 * Receives the TTS event broadcasts sent by XfTtsBroadcastHelper and forwards each one to an
 * optional OnXfTtsBroadcastReceiverListener. Callers call register before events are expected and
 * unRegister when done, and a flag makes repeat calls of either a no-op. Audio level broadcasts
 * are mapped to a level from 0 to 8 before being passed on. The listener field may be set or
 * replaced at any time, and events that arrive while it is null are dropped.
 */
package com.gym.tts.xf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.gym.application.IApplication
import com.gym.util.ILog
import com.gym.util.BroadCastUtil

class XfTtsBroadcastReceiverListener : BroadcastReceiver() {
    private var hasRegistered = false
    var onXfTtsBroadcastReceiverListener: OnXfTtsBroadcastReceiverListener? = null

    // 每个音量等级对应的音量跨度
    private val volumeProgress = 9
    var maxVolumeLevel: Int = 0// 物理按钮的音量大小范围， /8 ： 把音量等级分成8个等级



    init {
        val audioManager : AudioManager =  IApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager;
        // This is integer division, so a stream maximum of 15 gives 1 and any maximum below 8
        // gives 0. Within this class the value is only logged, and getVolumeLevel does not use it.
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/8
    }

    fun register() {
        if (hasRegistered) {
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("xFTtsInitSuccess")
        intentFilter.addAction("xFTtsInitFailed")
        intentFilter.addAction("xFTtsReadyForSpeak")
        intentFilter.addAction("xFTtsListenError")
        intentFilter.addAction("xFTtsEndSpeak")
        intentFilter.addAction("xFTtsSpeakContent")
        intentFilter.addAction("xFTtsAudioLevel")
        BroadCastUtil.registerReceiver(IApplication.getContext(), this, intentFilter)
        hasRegistered = true
    }

    fun unRegister() {
        if (hasRegistered) {
            // This unregisters on the same application context passed in register. Resetting the
            // flag lets a later register add the receiver again.
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "xFTtsInitSuccess" -> {
                // 初始化完成 可读
                onXfTtsBroadcastReceiverListener?.onInitSuccess()
            }
            "xFTtsInitFailed" -> {
                onXfTtsBroadcastReceiverListener?.onInitFailed()
            }
            "xFTtsReadyForSpeak" -> {
                onXfTtsBroadcastReceiverListener?.onReadyForSpeak()
            }
            "xFTtsListenError" -> {
                onXfTtsBroadcastReceiverListener?.onListenError()
            }
            "xFTtsSpeakContent" -> {
                val content = intent.getStringExtra("content")
                val isLast = intent.getBooleanExtra("isLast", false)
                onXfTtsBroadcastReceiverListener?.onTtsReceive(content, isLast)
            }
            "xFTtsAudioLevel" -> {
                val volume = intent.getIntExtra("volume", 0)
                val volumeLevel = getVolumeLevel(volume)
                ILog.e("---------maxVolumeLevel-----------------: $maxVolumeLevel")
                onXfTtsBroadcastReceiverListener?.onVolume(volume, volumeLevel)
            }
            "xFTtsEndSpeak" -> {
                onXfTtsBroadcastReceiverListener?.onEndSpeak()
            }

        }
    }


    /**
     * Buckets volume in steps of volumeProgress: 0 gives 0, 1 to 8 give 1, 9 to 17 give 2, and 63
     * or more gives 8. Negative values fall into the first check and give 1.
     */
    private fun getVolumeLevel(volume: Int): Int {

        if (volume == 0) return 0
        if (volume < volumeProgress * 1) return 1
        if (volume < volumeProgress * 2) return 2
        if (volume < volumeProgress * 3) return 3
        if (volume < volumeProgress * 4) return 4
        if (volume < volumeProgress * 5) return 5
        if (volume < volumeProgress * 6) return 6
        if (volume < volumeProgress * 7) return 7
        return 8
    }
}
