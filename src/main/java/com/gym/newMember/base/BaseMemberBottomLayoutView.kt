/*
 * A bottom bar with a tappable preview area, a count with prefix and suffix texts, and an action
 * button. Taps are forwarded to onMemberBottomClickListener, which is read at tap time. It may be
 * set or replaced after construction, and a null listener makes taps do nothing.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import kotlinx.android.synthetic.main.base_member_bottom_layout_view.view.*

class BaseMemberBottomLayoutView : BaseRelativeLayout {
    override fun initViews() {
        inflate(context, R.layout.base_member_bottom_layout_view, this)
    }

    override fun initListener() {
        bottomLayout.setOnClickListener { onMemberBottomClickListener?.onPreviewLayoutClick() }
        actionBtnTextView.setOnClickListener { onMemberBottomClickListener?.onActionBtnClick() }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // The divider line and the bottom layout always share the same visibility.
    fun setBottomLayoutVisibility(visibility: Int) {
        lineImageView.visibility = visibility
        bottomLayout.visibility = visibility
    }

    fun setPrefixText(prefixText: String) {
        prefixTextView.setText(prefixText)
    }

    fun setSuffixText(suffixText: String) {
        suffixTexView.setText(suffixText)
    }

    fun setCount(count: Int) {
        // The Int is turned into a String first, because an Int passed to setText would be taken
        // as a string resource id.
        countTextView.setText(count.toString())
    }

    fun setActionBtnText(actionText: String) {
        actionBtnTextView.setText(actionText)
    }

    // Enabled, clickable and the background drawable are set together, so the button's look always
    // matches whether it reacts.
    fun setActionBtnEnabled(isEnabled: Boolean) {
        actionBtnTextView.isEnabled = isEnabled
        actionBtnTextView.isClickable = isEnabled
        actionBtnTextView.setBackgroundResource(if (isEnabled) R.drawable.c1_c2_retangle_selector else R.drawable.disabled_retangle_selector)
    }

    var onMemberBottomClickListener: OnMemberBottomClickListener? = null
}
