/*
 * Title bar built from common_title_kotlin_view. Both constructors call init. initViews inflates
 * the layout and sizes the status bar placeholder, and initListener passes left button taps to the
 * listener set through setOnTitleClickListener. The setters look up their views on every call, so
 * they only work once the layout has been inflated.
 */
package com.gym.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.util.StatusBarUtil

/**
 * 公共标题：左按钮、标题、分割线与状态栏占位
 */
class CommonTitleView : BaseKotlinRelativeLayout {

    interface OnTitleClickListener {
        fun onLeftBtnClick()
    }

    private var onTitleClickListener: OnTitleClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_title_kotlin_view, this)
        val layoutParams = findViewById<View>(R.id.statusBarView).layoutParams
        // The placeholder takes the device status bar height, so the title sits below the status
        // bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context)
        findViewById<View>(R.id.statusBarView).layoutParams = layoutParams
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).setOnClickListener {
            // Taps made before a listener is set are ignored.
            onTitleClickListener?.onLeftBtnClick()
        }
    }

    fun setOnTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener
    }

    //设置标题
    fun setCenterTitleText(centerTitle: String?) {
        findViewById<CustomFontTextView>(R.id.titleTextView).text = centerTitle
    }

    //标题底部分割线的显示与隐藏
    fun setDividerLineVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.titleLineImgView).visibility = visibility
    }

    //状态栏占位的显示与隐藏
    fun setStatusBarVisibility(visibility: Int) {
        findViewById<View>(R.id.statusBarView).visibility = visibility
    }
}
