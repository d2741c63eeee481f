/*
 * A bottom confirm button bar inflated from common_bottom_sure_btn_view. Clicks go to
 * onCommonBtnClickListener, and callers can change the button's text and enabled state.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class CommonBottomSureBtnView : BaseKotlinRelativeLayout {
    var onCommonBtnClickListener: OnCommonBtnClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_bottom_sure_btn_view, this)
    }

    /**
     * This needs the layout from initViews to be inflated first. With a null listener, a click is
     * ignored.
     */
    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.sureBtnTextView)
            .setOnClickListener {
                onCommonBtnClickListener?.onBtnClick()
            }
    }


    fun setBtnText(btnText: String?) {
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).text = btnText
    }

    /**
     * Sets clickable, enabled and background together. The enabled background is
     * btn_blue_corner_2_retangle_selector, not the pattern_2 variant used by CommonBottomBtnView.
     */
    fun setBtnEnabled(isEnabled: Boolean) {
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isClickable = isEnabled
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setBackgroundResource(
            if (isEnabled) R.drawable.btn_blue_corner_2_retangle_selector
            else R.drawable.gray_disabled_small_corner_2_retangle_selector
        )
    }
}
