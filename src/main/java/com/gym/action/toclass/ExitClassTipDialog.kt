/*
 * A dialog with three buttons. Each button closes the dialog and reports its choice as an index: 0
 * for the delete-and-exit button, 1 for the finish button and 2 for the continue button.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.exit_class_tip_dialog.*

class ExitClassTipDialog(context: Context) : BaseKotlinDialog(context) {

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exit_class_tip_dialog)
        init()
    }

    override fun initListeners() {
        delAndExitBtnTextView.setOnClickListener {
            // The listener runs after dismiss. If no listener is set, a click only closes the
            // dialog.
            dismiss()
            onNewItemClickListener?.onItemClick(0)
        }
        finishClassBtnTextView.setOnClickListener {
            dismiss()
            onNewItemClickListener?.onItemClick(1)
        }
        continueClassBtnTextView.setOnClickListener {
            dismiss()
            onNewItemClickListener?.onItemClick(2)
        }
    }

}
