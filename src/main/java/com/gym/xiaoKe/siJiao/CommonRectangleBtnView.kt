/*
 * A rectangular text button. Its enabled state picks the background and text color from stored
 * overrides, and falls back to built-in defaults when an override is 0. The override setters only
 * store values, so they take effect on the next setBtnEnabled call. A click is forwarded to
 * onNewItemClickListener with the argument 0.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.common_rectangle_btn_view.view.*

/**
 * 通用矩形按钮
 */
class CommonRectangleBtnView : BaseKotlinRelativeLayout {

    //设置背景不可用的颜色
    private var disabledBackgroundResource = 0
    //设置背景可用的颜色
    private var enabledBackgroundResource = 0
    //设置字体可用的颜色
    var enabledTextColor = 0
    //设置字体不可用的颜色
    var disabledTextColor = 0

    // When this is null, clicks are ignored. The listener always receives 0 as its argument.
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override  fun initViews() {
        View.inflate(context, R.layout.common_rectangle_btn_view, this)
    }

    override  fun initListener() {
        btnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }
    }

    // 设置为是否可以点击
    fun setBtnEnabled(enabled: Boolean) {
        btnTextView.isEnabled = enabled
        // Here 0 means "not set", so resource id 0 can never be chosen. With no overrides, the
        // enabled state uses btn_bg_pattern_f.
        btnTextView.setBackgroundResource(
                if (enabled) {
                    if(enabledBackgroundResource != 0) enabledBackgroundResource else R.drawable.btn_bg_pattern_f
                } else {
                    if(disabledBackgroundResource != 0) disabledBackgroundResource else R.drawable.gray_disabled_retangle_selector
                }
            )
        // Clickable is kept in step with enabled, so a disabled button also refuses clicks.
        btnTextView.isClickable = enabled
        // These are color ints, not resource ids. A color value of 0 also counts as unset, so the
        // enabled state falls back to #FF2E8CFF and the disabled state to white.
        btnTextView.setTextColor(
                if (enabled) {
                    if(enabledTextColor != 0) enabledTextColor else Color.parseColor("#FF2E8CFF")
                } else {
                    if(disabledTextColor != 0) disabledTextColor else ContextCompat.getColor(context, R.color.white)
                }
        )
    }

    // 设置按钮文字
    fun setBtnText(text: String) {
        btnTextView.text = text
    }

    /**
     * 设置背景颜色
     * @param enabledBackgroundResource  可用
     * @param disabledBackgroundResource 禁用
     */
    fun setEnabledAndDisabledBackgroundResource(enabledBackgroundResource: Int, disabledBackgroundResource: Int) {
        // Only stored here, so nothing redraws until setBtnEnabled runs again.
        this.enabledBackgroundResource = enabledBackgroundResource
        this.disabledBackgroundResource = disabledBackgroundResource
    }

    /**
     * 设置字体颜色
     * @param enabledTextColor  可用
     * @param disabledTextColor 禁用
     */
    fun setEnabledAndDisabledTextColor(enabledTextColor: Int, disabledTextColor: Int) {
        // Only stored here. These fields are also public, so callers can set them directly before
        // calling setBtnEnabled.
        this.enabledTextColor = enabledTextColor
        this.disabledTextColor = disabledTextColor
    }
}
