/*
 * Dialog with an agree-and-set-common-plan button and a cancel button. Both buttons dismiss it,
 * and only the first reports to the optional listener.
 */
package com.gym.action.review

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseUpglideDialog
import kotlinx.android.synthetic.main.review_action_more_dialog.*

class ReviewActionMoreDialog(context: Context) : BaseUpglideDialog(context) {
    var onReviewActionMoreDialogListener: OnReviewActionMoreDialogListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.review_action_more_dialog)
        init()
    }

    override fun initListeners() {
        agreeAndSetCommonPlanBtn.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the listener works after the
            // dialog has closed.
            dismiss()
            onReviewActionMoreDialogListener?.onAgreeAndSetCommonPlan()
        }

        cancelBtnTextView.setOnClickListener {
            dismiss()
        }
    }

}
