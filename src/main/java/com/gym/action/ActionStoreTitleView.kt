/*
 * Builds the title bar for the action store screen: it inflates its layout, sizes a top spacer to
 * the status bar height, and forwards taps on its left button and its two right buttons to one
 * optional listener. Both constructors call the base class's init().
 */
package com.gym.action

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.util.StatusBarUtil
import kotlinx.android.synthetic.main.action_store_title_view.view.*

/**
 * @Desc 明星动作库 -> 标题栏
 */
class ActionStoreTitleView : BaseKotlinRelativeLayout {


    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Inflation must come first, because the synthetic view references such as
        // statusBarTextView only resolve after the layout is attached.
        View.inflate(context, R.layout.action_store_title_view, this as ViewGroup)
        val layoutParams = statusBarTextView.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context)
        statusBarTextView.layoutParams = layoutParams
    }

    override fun initListener() {
        // The listener is read at tap time, so it can be assigned after construction; while it is
        // null, taps do nothing.
        leftBtnTextView.setOnClickListener {
            onActionStoreTitleClickListener?.onLeftBtnClick()
        }
        rightBtn0TextView.setOnClickListener {
            onActionStoreTitleClickListener?.onRightBtn0Click()
        }
        rightBtn1TextView.setOnClickListener {
            onActionStoreTitleClickListener?.onRightBtn1Click()
        }
    }

    /**
     * 右边按钮0是否可点
     */
    fun setRight0BtnEnabled(isEnabled: Boolean) {
        // Enabling sets clickability, enabled state and text colour together, so the button never
        // looks active while ignoring taps.
        rightBtn0TextView.isClickable = isEnabled
        rightBtn0TextView.isEnabled = isEnabled
        rightBtn0TextView.setTextColor(
                if (isEnabled) {
                    Color.parseColor("#FF333333")
                } else {
                    ContextCompat.getColor(context, R.color.c14)
                }
        )
    }

    // Only one listener is held, and assigning a new one replaces the previous one.
    var onActionStoreTitleClickListener: OnActionStoreTitleClickListener? = null

}
