/*
 * A compound input panel for writing a member follow-up record by typing, by speech recognition,
 * by picking a saved phrase or by attaching a photo. Typed, dictated and picked text all land in
 * one edit field, and the save button sends that text with the member id and type 1. A picked
 * image is uploaded at once instead. Either successful upload calls onNewItemClickListener with 0.
 * Speech results arrive through a broadcast receiver that is registered only while the view is
 * attached, and they are accepted only while readyAcceptTts is true. UI changes from callbacks are
 * posted to a main-looper handler.
 */
package com.gym.member.detail.followRecord

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.member.detail.audio.AudioIconView
import com.gym.member.detail.audio.AudioTtsView
import com.gym.member.detail.audio.OnAudioIconViewClickListener
import com.gym.tts.xf.OnXfTtsBroadcastReceiverListener
import com.gym.tts.xf.XfTtsBroadcastReceiverListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.bramerel.album.ImgHelper
import com.bramerel.album.OnImgSelectResultListener
import com.utils.lib.ss.common.ToastHelper

class RecordInputView : BaseKotlinRelativeLayout {

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so speech results
     * reach this view only while it is on screen.
     */
    private val xfTtsBroadcastReceiverListener: XfTtsBroadcastReceiverListener = XfTtsBroadcastReceiverListener()

    /**
     * Gate for incoming speech text. It is set true when the audio icon switches to voice input or
     * when the recognizer reports ready. Tapping the edit field, photo, common expression, clear
     * or save sets it false.
     */
    private var readyAcceptTts: Boolean = false
    /**
     * Cursor position and text captured in onReadyForSpeak. addTts rebuilds the field from these
     * two values, not from the current field content, so each later result replaces the previous
     * one rather than adding to it.
     */
    var selectionStart: Int = 0
    var originalText: String = ""

    /**
     * Sent as member_id with text records and passed to the image upload; it stays 0 until the
     * caller sets it.
     */
    var memberId: Int = 0
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.record_input_view, this)
        // The clear button is visible, and save is enabled and coloured c1, only while the field
        // is non-empty; otherwise clear is invisible and save is disabled in c13.
        findViewById<CustomFontEditText>(R.id.editText).addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<CustomFontTextView>(R.id.clearTextView).visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                findViewById<CustomFontTextView>(R.id.saveBtnTextView).isEnabled = s.isNotEmpty()
                findViewById<CustomFontTextView>(R.id.saveBtnTextView).setTextColor(ContextCompat.getColor(context, if (s.isEmpty()) R.color.c13 else R.color.c1))
            }
        })

        // A click and a touch ACTION_UP both switch back to keyboard entry: they drop the speech
        // gate, hide the speech panel and tell the audio icon that text input is active.
        findViewById<CustomFontEditText>(R.id.editText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        readyAcceptTts = false
                        findViewById<AudioTtsView>(R.id.audioTtsView).visibility = View.GONE
                        findViewById<AudioIconView>(R.id.audioIconView).onTextInput()
                    }
                })
            }
        })

        findViewById<CustomFontEditText>(R.id.editText).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    ILog.e("---------ACTION_UP--------------")
                    mHandler.post(object : Runnable {
                        override fun run() {
                            readyAcceptTts = false
                            findViewById<AudioTtsView>(R.id.audioTtsView).visibility = View.GONE
                            findViewById<AudioIconView>(R.id.audioIconView).onTextInput()
                        }
                    })
                }
                // Returning false leaves the touch to the edit text, so cursor placement and the
                // click listener above still run.
                return false
            }
        })

        findViewById<CustomFontEditText>(R.id.editText).requestFocus()
    }

    override fun initListener() {

        findViewById<AudioIconView>(R.id.audioIconView).onAudioIconViewClickListener = (object : OnAudioIconViewClickListener {
            // An inputType of 0 means voice input: the keyboard is closed, the gate is opened and
            // recognition starts. Any other value only hides the speech panel.
            override fun onInputChange(inputType: Int) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        findViewById<AudioTtsView>(R.id.audioTtsView).visibility = if (inputType == 0) View.VISIBLE else View.GONE

                        if (inputType == 0) {
                            KeyBoardUtil.closeKeyBroad(context, findViewById<CustomFontEditText>(R.id.editText).windowToken)
                        }

                        if (inputType == 0) {
                            readyAcceptTts = true
                            findViewById<AudioTtsView>(R.id.audioTtsView).startTts()
                        }
                    }
                })
            }
        })

        findViewById<ImageView>(R.id.photoImgView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                readyAcceptTts = false
                // Asks for a single image; only the first returned path is uploaded.
                ImgHelper.selectImg(context, 1, object : OnImgSelectResultListener {
                    override fun onResult(imgList: List<String>) {
                        addMemberFollowImg(imgList[0])
                    }
                })
            }
        })

        findViewById<CustomFontTextView>(R.id.commonExpressionTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                readyAcceptTts = false
                findViewById<AudioTtsView>(R.id.audioTtsView).stopTts()
                // A chosen phrase is appended to the end of the current text, not at the cursor,
                // and the cursor is moved to the end. A null choice changes nothing.
                DialogHelper.showCommonExpressionSelectDialog(context, object : OnNewItemClickListener<String?> {
                    override fun onItemClick(it: String?) {
                        if (it == null) return

                        val newText = findViewById<CustomFontEditText>(R.id.editText).text.toString() + it
                        findViewById<CustomFontEditText>(R.id.editText).setText(newText)
                        findViewById<CustomFontEditText>(R.id.editText).setSelection(newText.length)
                    }
                })
            }
        })

        findViewById<CustomFontTextView>(R.id.clearTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                readyAcceptTts = false
                findViewById<CustomFontEditText>(R.id.editText).setText("")
                findViewById<AudioTtsView>(R.id.audioTtsView).stopTts()
            }
        })

        findViewById<CustomFontTextView>(R.id.saveBtnTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                readyAcceptTts = false
                findViewById<AudioTtsView>(R.id.audioTtsView).stopTts()
                addMemberFollow()
            }
        })

        xfTtsBroadcastReceiverListener.onXfTtsBroadcastReceiverListener = (object : OnXfTtsBroadcastReceiverListener() {
            override fun onReadyForSpeak() {
                readyAcceptTts = true
                // Snapshot for addTts. With text "ab" and the cursor after "a", the field later
                // becomes "a" + result + "b".
                selectionStart = findViewById<CustomFontEditText>(R.id.editText).selectionStart
                originalText = findViewById<CustomFontEditText>(R.id.editText).text.toString()
            }

            override fun onListenError() {

            }

            override fun onEndSpeak() {

            }

            override fun onTtsReceive(ttsVal: String, last: Boolean) {
                // Results that arrive after the user has switched to another action are dropped.
                if (!readyAcceptTts) return

                // Posted through mHandler so the field is edited on the main looper.
                mHandler.post(object : Runnable {
                    override fun run() {
                        addTts(ttsVal, last)
                    }
                })
            }
        })
    }

    // Inserts the recognized text at the cursor position captured when speaking started
    private fun addTts(tts: String, last: Boolean) {
        // selectionStart must lie within originalText. Example: originalText "hello",
        // selectionStart 2 and tts "XY" give "he" + "XY" + "llo" = "heXYllo", and the cursor lands
        // at 4, right after the inserted text.
        val newTextLeft = originalText.substring(0, selectionStart)
        val newTextRight = originalText.substring(selectionStart)
        val newText = newTextLeft + tts + newTextRight

        findViewById<CustomFontEditText>(R.id.editText).setText(newText)
        findViewById<CustomFontEditText>(R.id.editText).setSelection((newTextLeft + tts).length)
    }

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    private fun addMemberFollow() {
        // An empty field sends nothing; the save button is also disabled in that case.
        if (findViewById<CustomFontEditText>(R.id.editText).text.toString().isEmpty()) return

        val map = HashMap<String, Any?>()
        map.put("member_id", memberId)
        map.put("content", findViewById<CustomFontEditText>(R.id.editText).text.toString())
        // Type 1 marks a text record; images go through addMemberFollowImg instead.
        map.put("type", 1)
        MemberDetailNetHelper.addMemberFollow(map, object : OnCommonNetListener<HttpResponse>() {
            override fun onStart() {

            }

            override fun onResult(it: HttpResponse) {
                // On success the field is cleared, a "sent successfully" toast is shown and the
                // listener is told to refresh. On failure the text is kept so the user can retry.
                findViewById<CustomFontEditText>(R.id.editText).setText("")
                ToastHelper.makeText(context, "发送成功")

                onNewItemClickListener?.onItemClick(0)
            }

            override fun onFailed(resultCode: Int) {
                // The toast says sending failed and to try again later.
                ToastHelper.makeText(context, "发送失败,稍候再试")
            }
        })
    }

    private fun addMemberFollowImg(imgPath: String) {
        MemberDetailNetHelper.addMemberFollowImg(context, memberId, imgPath, object : OnCommonNetListener<HttpResponse>() {
            // The progress dialog is shown when the upload starts and dismissed on both success
            // and failure.
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(it: HttpResponse) {
                IProgress.getInstance().dismissProgress()
                // Only a successful upload notifies the listener; a failure gives no message.
                onNewItemClickListener?.onItemClick(0)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        xfTtsBroadcastReceiverListener.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        xfTtsBroadcastReceiverListener.unRegister()
    }

    /**
     * All posted UI work runs on the main looper through this handler.
     */
    internal val mHandler: Handler = Handler(Looper.getMainLooper())
}
