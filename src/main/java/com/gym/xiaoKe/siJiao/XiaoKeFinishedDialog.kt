/*
 * Simple dialog shown after a successful submit in another confirm mode; its button only closes
 * it.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinDialog
import kotlinx.android.synthetic.main.xiaoke_finished_dialog.*

class XiaoKeFinishedDialog(context: Context) : BaseKotlinDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xiaoke_finished_dialog)
        init()
    }

    override fun initListeners() {
        // Dismissing runs the caller's dismiss listener, which finishes the screen.
        btnTextView.setOnClickListener { dismiss() }
    }
}
