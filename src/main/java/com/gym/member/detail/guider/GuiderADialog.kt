/*
 * Shows the guider_a_dialog layout as a full-screen dialog; GuiderHelper.showGuiderA is the caller
 * here, and tapping knowBtnImgView is the only way this code closes it.
 */
package com.gym.member.detail.guider

import android.content.Context
import android.os.Bundle
import kotlinx.android.synthetic.main.guider_a_dialog.*

import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog

class GuiderADialog(context: Context) : BaseKotlinFullScreenDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guider_a_dialog)
        init()
    }

    override fun initListeners() {
        // The click argument is ignored, so any tap on the button simply dismisses the dialog.
        knowBtnImgView.setOnClickListener { _ ->
            dismiss()
        }
    }
}
