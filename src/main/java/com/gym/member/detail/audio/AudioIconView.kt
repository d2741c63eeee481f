/*
 * Icon that switches from text input to voice input. In text mode (inputType 0), a click first
 * requests audio permission. Once permission is granted, the code posts to the main thread to swap
 * the icon, notify the listener and flip inputType. Clicks in voice mode do nothing, so the way
 * back to text mode is onTextInput().
 */
package com.gym.member.detail.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.permission.PermissionRequestHelper
import com.gym.util.IToast
import com.gardazo.util.OnPermissionRequestListener
import kotlinx.android.synthetic.main.audio_icon_view.view.*

class AudioIconView : BaseKotlinRelativeLayout, View.OnClickListener {
    /**
     * 0 文本输入
     * 1 语音输入
     */
    internal var inputType = 0

    /**
     * 点击监听
     */
    var onAudioIconViewClickListener: OnAudioIconViewClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.audio_icon_view, this)
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (inputType == 0) {
            PermissionRequestHelper.requestAudioPermissions(context!!,object : OnPermissionRequestListener{
                override fun onDenied() {
                    IToast.show(context,"请允许录音相关权限")
                }

                override fun onGranted() {
                    // Posting to the main looper keeps the view change and the state flip on the
                    // UI thread, whatever thread delivers the grant.
                    Handler(Looper.getMainLooper()).post {
                        // The icon and the reported value both come from the state before the
                        // flip. Starting from 0, the icon becomes input_method_icon, onInputChange
                        // receives 0, and only afterwards does inputType become 1.
                        audioImgView.setImageResource(if (inputType == 0) {
                            R.drawable.input_method_icon
                        }else {
                            R.drawable.audio_input
                        })
                        onAudioIconViewClickListener?.onInputChange(inputType)
                        inputType = if (inputType == 0) {
                            1
                        }else {
                            0
                        }
                    }
                }
            })
        }
    }

    /**
     * 文本输入
     */
    fun onTextInput() {
        // Returning early leaves the icon untouched when already in text mode.
        if (inputType == 0) {
            return
        }
        audioImgView.setImageResource(R.drawable.audio_input)
        inputType = 0
    }
}
