/*
 * Dialog anchored to the bottom of the screen. Gravity and the slide animation are set before
 * showing, and the width is set to the screen width in pixels after super.show.
 */
package com.gym.base

import android.content.Context
import android.view.Gravity
import com.gym.R

/**
 * 从底部向上滑出的对话框，宽度铺满屏幕
 */
open class BaseUpglideDialog(context: Context) : BaseKotlinDialog(context) {

    override fun show() {
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_style)
        super.show()
        val lp = window.attributes
        lp.width = context.resources.displayMetrics.widthPixels
        window.attributes = lp
    }
}
