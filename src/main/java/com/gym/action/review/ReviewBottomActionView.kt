/*
 * Draws a bottom bar with refuse, agree and more buttons and hands every tap to a listener that
 * the owner assigns. The more button opens a ReviewActionMoreDialog, and that dialog's
 * agree-and-set-common-plan choice is passed on to the same listener, so the owner handles all
 * three outcomes in one place.
 */
package com.gym.action.review

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.review_bottom_action_view.view.*

/**
 * Class: ReviewBottomActionView
 * Description: 审核的底部动作view
 */
class ReviewBottomActionView : BaseKotlinRelativeLayout {
    //region constructor
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    //endregion

    override fun initViews() {
        View.inflate(context, R.layout.review_bottom_action_view, this)
    }

    override fun initListener() {
        //拒绝
        refuseBtn.setOnClickListener {
            onReviewBottomActionViewListener?.onRefuse()
        }

        // 同意
        agreeBtn.setOnClickListener {
            onReviewBottomActionViewListener?.onAgree()
        }

        // 更多
        moreBtn.setOnClickListener {
            // 显示 更多对话框
            val dialog = ReviewActionMoreDialog(context)
            dialog.show()
            // The dialog listener is set only after show(), and each tap on more builds a new
            // dialog instance.
            dialog.onReviewActionMoreDialogListener = object : OnReviewActionMoreDialogListener() {
                override fun onAgreeAndSetCommonPlan() {
                    onReviewBottomActionViewListener?.onAgreeAndSetCommonPlan()
                }

            }
        }
    }

    // Left null, all button taps are dropped silently by the safe calls.
    var onReviewBottomActionViewListener: OnReviewBottomActionViewListener? = null
}
