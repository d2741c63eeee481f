/*
 * Simple dialog shown after a successful submit in one confirm mode; its only action is to close
 * itself.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinDialog
import kotlinx.android.synthetic.main.xiaoke_coach_success_dialog.*

class XiaoKeCoachSuccessDialog(context: Context) : BaseKotlinDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xiaoke_coach_success_dialog)
        init()
    }

    override fun initListeners() {
        // Dismissing triggers whatever dismiss listener the caller attached.
        btnTextView.setOnClickListener { dismiss() }
    }
}
