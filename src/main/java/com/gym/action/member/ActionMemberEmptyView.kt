/*
 * A reusable empty-state view that inflates a fixed layout into itself and has setters for its
 * main text, second text and icon. Both constructors call init. Each setter finds its child by id
 * when called, so it needs the layout to be inflated already.
 */
package com.gym.action.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class ActionMemberEmptyView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Passing this as the root attaches the inflated children directly to this layout.
        View.inflate(context, R.layout.action_member_empty_view, this)
    }

    fun setEmptyText(emptyText: String?) {
        findViewById<CustomFontTextView>(com.gym.R.id.emptyTextView).text = emptyText
    }

    fun setEmpty2Text(emptyText: String?) {
        findViewById<CustomFontTextView>(com.gym.R.id.empty2TextView).text = emptyText
    }

    fun setEmptyIcon(resid: Int) {
        findViewById<ImageView>(com.gym.R.id.emptyIconImgView).setImageResource(resid)
    }
}
