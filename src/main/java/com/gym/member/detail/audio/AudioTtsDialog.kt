/*
 * Full-screen voice dialog that starts the listening animation and dictation when it is created,
 * then follows finger gestures that arrive as broadcasts. show() registers the finger receiver and
 * queues two prompt updates, one and two seconds later. Each move sets listenAnimView.type from
 * the finger offset, and lifting the finger dismisses the dialog. dismiss() undoes show(): it
 * unregisters the receiver, stops the animation and removes any prompt messages still pending.
 */
package com.gym.member.detail.audio

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.tts.xf.XfTtsListenHelper
import kotlinx.android.synthetic.main.audio_tts_dialog.*

/**
 * 语音助手对话框
 */
class AudioTtsDialog(context: Context) : BaseFullScreenDialog(context) {

    /**
     * 手指事件广播监听器
     */
    private val audioFingerActionBroadcastReceiver = AudioFingerActionBroadcastReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_tts_dialog)
        init()
    }

    override fun initViews() {
        // 开启动画
        listenAnimView.startAnim()
        // 开始语音听写
        XfTtsListenHelper.startListen()
    }

    override fun initListeners() {
        audioFingerActionBroadcastReceiver.onFingerActionListener = object : OnFingerActionListener() {
            override fun onActionDown() {
            }

            override fun onActionMove(moveX: Int, moveY: Int) {
                // The type is 0 only when moveY >= -480, moveX >= -440, and either moveX >= -320
                // or moveY >= -330. For example, (-300, -400) gives 0. (-350, -400) gives 1
                // because both of the last two tests fail. (-300, -500) gives 1 because moveY is
                // below -480.
                if (-480 <= moveY && -440 <= moveX && (-320 <= moveX || -330 <= moveY)) {
                    listenAnimView.type = 0
                }else {
                    listenAnimView.type = 1
                }
            }

            override fun onActionUp(forCancel: Boolean) {
                when(listenAnimView.type) {
                    0 -> {

                    }
                }
                // Every lift dismisses the dialog, whatever the value of forCancel or type.
                dismiss()
            }
        }
    }

    private fun onListenError() {
        item0TextView.setTextColor(ContextCompat.getColor(context,R.color.c100))
        item0TextView.text = "创建失败！"
        item1TextView.setTextColor(ContextCompat.getColor(context,R.color.white))
        item1TextView.text = "抱歉我没有识别到文本内容"
        item1TextView.visibility = View.VISIBLE
        listenAnimView.onListenError()
    }

    // Messages 0 and 1 are the ones show() queues at 1 s and 2 s. Returning true marks each
    // message as handled.
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> {
                item0TextView.text = "请开始说话"
                item1TextView.setTextColor(ContextCompat.getColor(context,R.color.c100))
                item1TextView.visibility = View.VISIBLE
            }
            1 -> {
                item0TextView.text = "正在听…"
                item1TextView.setTextColor(ContextCompat.getColor(context,R.color.white))
                item1TextView.visibility = View.VISIBLE
            }
        }
        true
    })


    override fun show() {
        super.show()
        audioFingerActionBroadcastReceiver.register()
        handler.sendEmptyMessageDelayed(0,1000)
        handler.sendEmptyMessageDelayed(1,2000)
    }

    override fun dismiss() {
        super.dismiss()
        audioFingerActionBroadcastReceiver.unRegister()
        listenAnimView.stopAnim()
        // Removing both message codes stops a prompt update that is still pending from changing
        // the text after the dialog has closed.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }
}
