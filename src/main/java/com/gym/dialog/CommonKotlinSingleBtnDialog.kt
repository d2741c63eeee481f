/*
 * A one-button notice dialog. onCreate sets the layout and then calls the base init(), and
 * initListeners wires the button to close the dialog and then call the listener. The listener can
 * be set only through setParams, together with the texts, and setParams needs the views that exist
 * once onCreate has run.
 */
package com.gym.dialog

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView

class CommonKotlinSingleBtnDialog(context: Context) : BaseKotlinDialog(context) {

    /**
     * This is private and set only by setParams. It is null until then, and while it is null a tap
     * only closes the dialog.
     */
    private var onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener? = null

    private var exitByTouchOutsideOrBackPressed = true


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_kotlin_single_btn_dialog)

        init()
    }


    override fun initListeners() {

        this.findViewById<CustomFontTextView>(R.id.btnTextView).setOnClickListener {

            // The dialog is dismissed before onSingleBtnClick runs.
            dismiss()

            this.onCommonDialogBtnClickListener?.onSingleBtnClick()
        }
    }


    fun setParams(content: String?, singleBtnText: String, onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?) {

        findViewById<CustomFontTextView>(R.id.contentTextView).text = content
        findViewById<CustomFontTextView>(R.id.btnTextView).text = singleBtnText

        this.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
    }


    /**
     * This sets the same flag for both cases: touching outside and pressing Back close the dialog
     * only while it is true.
     */
    fun setExitByTouchOutsideOrBackPressed(exitByTouchOutsideOrBackPressed: Boolean) {

        this.exitByTouchOutsideOrBackPressed = exitByTouchOutsideOrBackPressed

        setCanceledOnTouchOutside(exitByTouchOutsideOrBackPressed)
    }


    override fun onBackPressed() {

        if (exitByTouchOutsideOrBackPressed) {

            super.onBackPressed()
        }
    }
}
