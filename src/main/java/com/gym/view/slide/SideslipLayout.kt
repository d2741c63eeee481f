package com.gym.view.slide

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * 右侧滑出布局：showView从右侧滑入视图，点击左侧半透明区域滑出隐藏
 */
class SideslipLayout : FrameLayout {

    interface OnSideslipListener {
        fun onHide(gravity: Int)
        fun onShow(gravity: Int)
    }

    private var rightViewItem: SideslipViewItem? = null
    private var onSideslipListener: OnSideslipListener? = null
    private val maskView = View(context)

    constructor(context: Context) : super(context) {
        initMask()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initMask()
    }

    private fun initMask() {
        maskView.setBackgroundColor(Color.parseColor("#66000000"))
        maskView.setOnClickListener { hideView() }
        addView(maskView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRightViewItem(item: SideslipViewItem) {
        rightViewItem?.let { removeView(it.view) }
        rightViewItem = item
        addView(item.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setOnSideslipListener(onSideslipListener: OnSideslipListener) {
        this.onSideslipListener = onSideslipListener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val item = rightViewItem ?: return
        // 宽度按比例计算
        val lp = item.view.layoutParams
        lp.width = (w * item.widthRatio).toInt()
        item.view.layoutParams = lp
    }

    //从右侧滑入
    fun showView() {
        val item = rightViewItem ?: return
        post {
            val view = item.view
            view.translationX = view.width.toFloat()
            view.animate().translationX(0f).setDuration(300).withEndAction {
                onSideslipListener?.onShow(Gravity.END)
            }.start()
        }
    }

    //向右滑出
    fun hideView() {
        val item = rightViewItem ?: return
        val view = item.view
        view.animate().translationX(view.width.toFloat()).setDuration(300).withEndAction {
            onSideslipListener?.onHide(Gravity.END)
        }.start()
    }
}
