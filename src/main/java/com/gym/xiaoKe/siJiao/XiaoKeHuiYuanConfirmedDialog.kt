/*
 * Shows a two-button confirmation dialog and reports which button was pressed. Each button first
 * dismisses the dialog, then passes 0 for the left button or 1 for the right one to the optional
 * listener.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.member.OnNewItemClickListener

import kotlinx.android.synthetic.main.xiaoke_huiyuan_confirmed_dialog.*

class XiaoKeHuiYuanConfirmedDialog(context: Context) : BaseKotlinDialog(context) {

    // Gets 0 or 1 after the dialog has closed. When it is null, a tap only closes the dialog.
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xiaoke_huiyuan_confirmed_dialog)
        init()
    }

    override fun initListeners() {
        leftBtnTextView.setOnClickListener {
            dismiss()
            onNewItemClickListener?.onItemClick(0)
        }

        rightBtnTextView.setOnClickListener {
            dismiss()
            onNewItemClickListener?.onItemClick(1)
        }
    }
}
