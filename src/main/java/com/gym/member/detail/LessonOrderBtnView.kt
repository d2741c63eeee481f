/*
 * An order button view: it inflates its layout, shows a remaining count, lets callers hide or show
 * the order button, and passes taps on that button to onNewItemClickListener.
 */
package com.gym.member.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.lesson_order_btn_view.view.*

class LessonOrderBtnView : BaseKotlinRelativeLayout {

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.lesson_order_btn_view, this)
    }

    override fun initListener() {
        orderTextView.setOnClickListener {
            // The position argument is always 0, since the view has a single button.
            onNewItemClickListener?.onItemClick(0)
        }
    }

    fun setLeftCount(leftCount: Int) {
        // The count is made a string first, because passing the Int to setText would be read as a
        // resource id.
        countTextView.text = "$leftCount"
    }

    fun setOrderBtnVisibility(visibility: Int) {
        orderTextView.visibility = visibility
    }

}
