/*
 * A bottom bar with reset and confirm buttons whose taps go to onCommonFilterBottomClickListener.
 * The listener is read at tap time, so it can be set after construction, and a null listener
 * ignores taps.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import kotlinx.android.synthetic.main.common_filter_bottom_layout_view.view.*

class CommonFilterBottomLayoutView : BaseRelativeLayout {
    override fun initViews() {
        inflate(context, R.layout.common_filter_bottom_layout_view, this)
    }

    override fun initListener() {
        resetBtnTextView.setOnClickListener { onCommonFilterBottomClickListener?.onReset() }
        sureBtnTextView.setOnClickListener { onCommonFilterBottomClickListener?.onSure() }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var onCommonFilterBottomClickListener: OnCommonFilterBottomClickListener? = null
}
