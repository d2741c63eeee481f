/*
 * Shows the guider_c_dialog layout as a full-screen dialog; GuiderHelper.showGuiderC opens it only
 * for certain careers, and tapping knowBtnImgView closes it.
 */
package com.gym.member.detail.guider

import android.content.Context
import android.os.Bundle
import kotlinx.android.synthetic.main.guider_c_dialog.*

import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog

class GuiderCDialog(context: Context) : BaseKotlinFullScreenDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guider_c_dialog)
        init()
    }

    override fun initListeners() {
        // The click argument is ignored, so any tap on the button simply dismisses the dialog.
        knowBtnImgView.setOnClickListener { _ ->
            dismiss()
        }
    }
}
