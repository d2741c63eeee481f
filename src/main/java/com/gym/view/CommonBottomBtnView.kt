/*
 * A bottom bar with one confirm button inflated from common_bottom_btn_view. Clicks go to
 * onCommonBtnClickListener, and callers set the button's text and enabled look at runtime.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class CommonBottomBtnView : BaseKotlinRelativeLayout {
    var onCommonBtnClickListener: OnCommonBtnClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_bottom_btn_view, this)
    }

    /**
     * The lookup only finds the button after initViews has inflated the layout. With no listener
     * set, a click does nothing.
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
     * Sets clickable and enabled together and swaps the background: the blue pattern_2 selector
     * when enabled, the gray disabled selector otherwise.
     */
    fun setBtnEnabled(isEnabled: Boolean) {
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isClickable = isEnabled
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setBackgroundResource(
            if (isEnabled) R.drawable.btn_blue_corner_2_retangle__pattern_2_selector
            else R.drawable.gray_disabled_small_corner_2_retangle_selector
        )
    }
}
