/*
 * Content view of the info tip bubble; it inflates its layout and shows the text the caller passes
 * in.
 */
package com.gym.popupwindow.tip

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.popupwindow.BasePopupWindowLayoutView

/**
 * 说明信息气泡框
 */
class InfoTipPopView : BasePopupWindowLayoutView {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.info_tip_pop_view, this)
    }

    // 设置文本
    fun setTipText(tipText: String?) {
        // Looks the text view up on every call instead of caching it.
        val tv = findViewById<CustomFontTextView>(R.id.questionInfoTextView)
        tv.setText(tipText)
    }
}
