/*
 * Shows the guider_b_dialog layout as a full-screen dialog; GuiderHelper.showGuiderB is the caller
 * here, and tapping knowBtnImgView is the only way this code closes it.
 */
package com.gym.member.detail.guider

import android.content.Context
import android.os.Bundle
import kotlinx.android.synthetic.main.guider_b_dialog.*

import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog

class GuiderBDialog(context: Context) : BaseKotlinFullScreenDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guider_b_dialog)
        init()
    }

    override fun initListeners() {
        // The click argument is ignored, so any tap on the button simply dismisses the dialog.
        knowBtnImgView.setOnClickListener { _ ->
            dismiss()
        }
    }
}
