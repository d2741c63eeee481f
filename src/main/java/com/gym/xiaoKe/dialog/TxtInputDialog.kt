/*
 * Full-screen text-entry dialog that sends the field's current text to onNewItemClickListener on
 * every edit, not only when the user saves. onCreate sets the layout before running the base init.
 * show opens the soft keyboard and dismiss closes it, so the keyboard follows the dialog's
 * lifetime.
 */
package com.gym.xiaoKe.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.KeyBoardUtil
import kotlinx.android.synthetic.main.txt_input_dialog.*

class TxtInputDialog(context: Context): BaseFullScreenDialog(context) {

    // Receives the whole text after each change; while it is null, edits are not reported.
    var onNewItemClickListener: OnNewItemClickListener<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.txt_input_dialog)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("请输入")
        commonKotlinTitleView.setRightBtnText("保存")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }

            // Saving only dismisses, because the listener has already received every edit.
            override fun onRightBtnClick() {
                dismiss()
            }
        }
    }

    override fun initListeners() {
        editText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onNewItemClickListener?.onItemClick(s.toString())
            }
        })
    }

    // editText comes from the layout set in onCreate, so call this after the dialog has been
    // created. If the listener is already set, setText fires it with the given content.
    fun setText(hint: String, content: String?) {
        editText.hint = hint
        if (content != null) {
            editText.setText(content)
            // Moves the cursor to the end; for example, content "abc" gives selection 3.
            editText.setSelection(content.length)
        }
    }

    override fun show() {
        super.show()
        // The 300 ms delay gives the window time to appear before focus and the keyboard are
        // requested.
        val handler = Handler(Looper.myLooper())
        handler.postDelayed(Runnable {
            editText.requestFocus()
            KeyBoardUtil.openKeyBoard(context, editText)
        }, 300)
    }

    override fun dismiss() {
        super.dismiss()
        val handler = Handler(Looper.myLooper())
        // Posted, so the keyboard is closed with the field's window token after super.dismiss()
        // has returned.
        handler.post {
            KeyBoardUtil.closeKeyBroad(context, editText.windowToken)
        }
    }
}
