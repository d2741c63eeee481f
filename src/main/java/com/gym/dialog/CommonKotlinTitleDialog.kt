/*
 * A confirm dialog like CommonKotlinDialog with an extra title. setParams fills the title, the
 * content and both button labels, and installs a listener on the action view. Each button closes
 * the dialog and then calls onCommonDialogBtnClickListener. The lookups need the layout set in
 * onCreate. setExitByTouchOutsideOrBackPressed controls closing by an outside touch and by Back
 * together.
 */
package com.gym.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView

class CommonKotlinTitleDialog(context: Context) : BaseKotlinDialog(context) {

    private var exitByTouchOutsideOrBackPressed = true

    /**
     * This is read at tap time, so it may be assigned after setParams. While it is null, a tap
     * only closes the dialog.
     */
    var onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_kotlin_title_dialog)
    }


    fun setParams(title: String?, content: String?, leftBtnText: String?, rightBtnText: String?) {

        findViewById<TextView>(R.id.titleTextView).text = title
        findViewById<CustomFontTextView>(R.id.contentTextView).text = content

        findViewById<CommonDialogActionBtnView>(R.id.commonDialogActionBtnView).setTextParams(leftBtnText, rightBtnText)
        // Calling setParams again replaces this listener. Each handler dismisses the dialog before
        // calling the outer callback.
        findViewById<CommonDialogActionBtnView>(R.id.commonDialogActionBtnView).onCommonDialogActionBtnListener = object : OnCommonDialogActionBtnListener() {

            override fun onLeftBtnClick() {

                dismiss()

                onCommonDialogBtnClickListener?.onLeftBtnClick()
            }


            override fun onRightBtnClick() {

                dismiss()

                onCommonDialogBtnClickListener?.onRightBtnClick()
            }
        }
    }


    fun setExitByTouchOutsideOrBackPressed(exitByTouchOutsideOrBackPressed: Boolean) {

        this.exitByTouchOutsideOrBackPressed = exitByTouchOutsideOrBackPressed

        setCanceledOnTouchOutside(exitByTouchOutsideOrBackPressed)
    }


    /**
     * With the flag false, the base handling is skipped, so Back leaves the dialog open.
     */
    override fun onBackPressed() {

        if (exitByTouchOutsideOrBackPressed) {

            super.onBackPressed()
        }
    }
}
