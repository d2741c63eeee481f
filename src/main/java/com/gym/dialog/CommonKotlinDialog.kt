/*
 * A confirm dialog with a content text and two buttons supplied by CommonDialogActionBtnView. Each
 * button closes the dialog and then calls onCommonDialogBtnClickListener. setParams looks up views
 * from the layout set in onCreate, so call it only after onCreate has run. One flag controls both
 * whether a touch outside closes the dialog and whether Back does.
 */
package com.gym.dialog

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView

class CommonKotlinDialog(context: Context) : BaseKotlinDialog(context) {

    /**
     * When false, Back is ignored, and setExitByTouchOutsideOrBackPressed also stops touches
     * outside from closing the dialog.
     */
    private var exitByTouchOutsideOrBackPressed = true

    /**
     * This is read at tap time, so it may be set before or after setParams. If it is null, a tap
     * only closes the dialog.
     */
    var onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_kotlin_dialog)
    }


    fun setParams(content: String?, leftBtnText: String?, rightBtnText: String?) {

        findViewById<CustomFontTextView>(R.id.contentTextView).text = content

        findViewById<CommonDialogActionBtnView>(R.id.commonDialogActionBtnView).setTextParams(leftBtnText, rightBtnText)
        // Each setParams call replaces the action view's listener. In each handler the dialog is
        // dismissed before the caller's callback runs.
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


    /**
     * This keeps the flag for onBackPressed and passes it to setCanceledOnTouchOutside, so both
     * ways of leaving the dialog change together.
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
