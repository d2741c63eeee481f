/*
 * Success dialog in the CyDialog style; its only wired action is the left button, which dismisses
 * the dialog, and that listener is attached in initListeners.
 */
package com.gym.hubset

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.dialog.BaseDialog
import kotlinx.android.synthetic.main.hub_set_success_dialog.*

class HubSetSuccessDialog(context: Context) : BaseDialog(context, R.style.CyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hub_set_success_dialog)
        init()
    }

    override fun initListeners() {
        left_btn_textView!!.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }
}
