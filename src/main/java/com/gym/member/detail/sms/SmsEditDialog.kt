/*
 * A dialog for writing a text to a member. Each edit updates a character counter, and the send
 * button is enabled only while the text is non-empty. Pressing send closes the dialog, passes the
 * text to onEmsSendListener and opens the system SMS app addressed to memberTel with the text
 * filled in. Set memberTel before the user presses send.
 */
package com.gym.member.detail.sms

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.dialog.BaseQDialog
import com.gym.member.detail.followRecord.OnEmsSendListener
import com.utils.lib.ss.info.DeviceInfo

class SmsEditDialog( context: Context) : BaseQDialog(context) {

    var memberTel: String? = null
    /**
     * Holds the current text length in UTF-16 chars; it starts at 0, so the button starts
     * disabled.
     */
    private var msgCount: Int = 0

    var onEmsSendListener:OnEmsSendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sms_edit_dialog)

        init()
    }

    override fun initViews() {
        freshBtnEnabled()
    }

    override fun initListeners() {
        findViewById<CustomFontEditText>(R.id.editText).addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                msgCount = s.length
                findViewById<CustomFontDigitTextView>(R.id.currentCountTextView).text = msgCount.toString()

                freshBtnEnabled()
            }
        })
        findViewById<CustomFontTextView>(R.id.cancelBtnTextView).setOnClickListener {
            dismiss()
        }
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setOnClickListener {
            dismiss()
            onEmsSendListener?.onSend(findViewById<CustomFontEditText>(R.id.editText).text.toString())
            // No message is sent from here; the user sends it from the SMS app, and nothing opens
            // if memberTel is not a valid phone number.
            SmsUtils.sendSmsSystem(context, memberTel, findViewById<CustomFontEditText>(R.id.editText).text.toString())
        }
    }

    private fun freshBtnEnabled() {
        // For example, typing "hi" gives msgCount 2 and an enabled white-text button, while
        // clearing the field gives 0 and the gray disabled look.
        val isEnable = msgCount > 0
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isEnabled = isEnable
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isClickable = isEnable
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setBackgroundResource(if (isEnable) R.drawable.c1_c2_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setTextColor(if (isEnable) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.c13))
    }

    override fun show() {
        super.show()

        // This runs after super.show() so the new width applies to the shown window, which becomes
        // the screen width less DeviceInfo.dip2px(context, 30F) pixels.
        val lp = window.attributes
        val d = context.resources.displayMetrics
        lp.width = d.widthPixels - DeviceInfo.dip2px(context, 30F)
        window.attributes = lp
    }
}
