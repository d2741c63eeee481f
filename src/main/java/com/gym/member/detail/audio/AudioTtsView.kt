/*
 * Tap-to-talk view: a click starts dictation, and the dictation broadcasts are shown in its tip
 * text and volume icon. The broadcast listener is registered when the view is attached to a window
 * and unregistered when it is detached. Most callbacks first reset the icon level directly and
 * then post their text change to the main thread through mHandler. onVolume works differently: it
 * updates both the level and the text in one post, and only when the level has changed.
 */
package com.gym.member.detail.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.tts.xf.OnXfTtsBroadcastReceiverListener
import com.gym.tts.xf.XfTtsBroadcastReceiverListener
import com.gym.tts.xf.XfTtsListenHelper
import kotlinx.android.synthetic.main.audio_tts_view.view.*

class AudioTtsView : BaseKotlinRelativeLayout {
    // Holds the last level drawn on animTextView. onVolume compares against it to skip repeated
    // levels, and ttsImgLevelInit() resets it to 0.
    internal var lastVolumeLevel = 0
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * tts广播接收器
     */
    private val xfTtsBroadcastReceiverListener = XfTtsBroadcastReceiverListener()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.audio_tts_view,this)
    }

    override fun initListener() {
        setOnClickListener { startTts() }
        xfTtsBroadcastReceiverListener.onXfTtsBroadcastReceiverListener = (object :
            OnXfTtsBroadcastReceiverListener() {
            override fun onInitFailed() {
                ttsImgLevelInit()
                mHandler.post {
                    tipTextView.text = "语音功能初始失败"
                }
            }

            override fun onReadyForSpeak() {
                ttsImgLevelInit()
                mHandler.post {
                    tipTextView.text = "请说话..."
                    startAnim()
                }
            }

            override fun onTtsReceive(content: String, isLast: Boolean) {

            }

            override fun onListenError() {
                ttsImgLevelInit()
                mHandler.post {
                    tipTextView.text = "您好像没有说话哦,点击说话"
                }
            }

            override fun onEndSpeak() {
                ttsImgLevelInit()
                mHandler.post {
                    tipTextView.text = "语音听写结束,点击说话"
                    stopAnim()
                }
            }

            override fun onVolume(volume: Int, level: Int) {
                // Levels arriving as 3, 3, 5 post two updates, because the second 3 returns here.
                if (lastVolumeLevel == level) {
                    return
                }
                lastVolumeLevel = level
                mHandler.post {
                    // The level goes to the drawable through setImageLevel. Level 0 is the reset
                    // value that ttsImgLevelInit() uses.
                    animTextView.setImageLevel(level)
                    tipTextView.text = "识别中..."
                }
            }
        })
    }

    // Resets both the cached level and the drawn level, so the next onVolume for any non-zero
    // level is posted.
    internal fun ttsImgLevelInit() {
        lastVolumeLevel = 0
        animTextView.setImageLevel(0)
    }

    /**
     * 开始语音听写
     */
    fun startTts() {
        XfTtsListenHelper.startListen()
    }

    /**
     * 停止语音听写
     */
    fun stopTts() {
        // Stops dictation but leaves the icon level and the tip text as they are.
        XfTtsListenHelper.stopListen()
        stopAnim()
    }

    internal fun startAnim() {

    }

    internal fun stopAnim() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows the view's attachment, paired with unRegister() in
        // onDetachedFromWindow().
        xfTtsBroadcastReceiverListener.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        xfTtsBroadcastReceiverListener.unRegister()
    }

}
