/*
 * A two-button action bar: it inflates its layout, sends taps on the left and right text views to
 * an optional listener, and lets callers set both labels and switch the right button on or off.
 * Each constructor calls the base init(). initListener and the setters look up child views by id,
 * and those views exist only after initViews has inflated the layout into this view.
 */
package com.gym.dialog

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class CommonDialogActionBtnView : BaseKotlinRelativeLayout {

    /**
     * This is read at tap time, so it can be set or replaced after construction. While it is null,
     * taps do nothing.
     */
    var onCommonDialogActionBtnListener: OnCommonDialogActionBtnListener? = null


    constructor(context: Context?) : super(context) {

        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

        init()
    }


    override fun initViews() {

        inflate(context, R.layout.common_dialog_action_btn_view, this)
    }


    override fun initListener() {

        this.findViewById<CustomFontTextView>(R.id.leftBtnTextView).setOnClickListener {

            this.onCommonDialogActionBtnListener?.onLeftBtnClick()
        }

        this.findViewById<CustomFontTextView>(R.id.rightBtnTextView).setOnClickListener {

            this.onCommonDialogActionBtnListener?.onRightBtnClick()
        }
    }


    fun setTextParams(leftBtnText: String?, rightBtnText: String?) {

        this.findViewById<CustomFontTextView>(R.id.leftBtnTextView).text = leftBtnText
        this.findViewById<CustomFontTextView>(R.id.rightBtnTextView).text = rightBtnText
    }


    /**
     * When true, the button is enabled and clickable and gets the selector background. When false,
     * it is neither and gets the plain background.
     */
    fun setRightBtnEnabled(isEnabled: Boolean) {

        this.findViewById<CustomFontTextView>(R.id.rightBtnTextView).isEnabled = isEnabled
        this.findViewById<CustomFontTextView>(R.id.rightBtnTextView).isClickable = isEnabled

        this.findViewById<CustomFontTextView>(R.id.rightBtnTextView).setBackgroundResource(
            when (isEnabled) {

                true -> {

                    R.drawable.dialog_right_btn_corner_bg_selector
                }

                false -> {

                    R.drawable.dialog_right_btn_corner_bg
                }
            }
        )
    }
}
