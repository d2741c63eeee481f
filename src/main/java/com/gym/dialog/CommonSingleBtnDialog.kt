/*
 * A one-button message dialog. onCreate sets the layout and runs init, which wires the only
 * button. setParams later fills in the text and the listener. The click handler reads the listener
 * field at tap time, so a listener set after wiring still takes effect.
 */
package com.gym.dialog

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView
import com.gym.workman.filter.OnCommonItemClickListener

/**
 * 单按钮对话框：点击按钮关闭对话框并回调onReturn
 */
class CommonSingleBtnDialog(context: Context) : BaseKotlinDialog(context) {

    private var onCommonItemClickListener: OnCommonItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_kotlin_single_btn_dialog)
        init()
    }

    override fun initListeners() {
        findViewById<CustomFontTextView>(R.id.btnTextView).setOnClickListener {
            // The dialog closes first, then the optional callback runs; with no listener, a tap
            // only closes it.
            dismiss()
            onCommonItemClickListener?.onReturn()
        }
    }

    //show()之后调用
    fun setParams(content: String?, btnText: String?, onCommonItemClickListener: OnCommonItemClickListener?) {
        // The views exist only after onCreate has run on show(). A null string leaves the TextView
        // empty.
        findViewById<CustomFontTextView>(R.id.contentTextView).text = content
        findViewById<CustomFontTextView>(R.id.btnTextView).text = btnText
        this.onCommonItemClickListener = onCommonItemClickListener
    }
}
