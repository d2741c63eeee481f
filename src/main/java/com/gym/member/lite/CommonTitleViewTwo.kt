/*
 * A title bar that inflates its layout, sizes a spacer view to the status bar height, and reports
 * taps on the left text button and the two image views to an optional listener as indices 0, 1 and
 * 2. Setters change the left text, the centre title and both images.
 */
package com.gym.member.lite

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import com.utils.lib.ss.info.DeviceInfo

import kotlinx.android.synthetic.main.common_title_view_two.view.*

class CommonTitleViewTwo : BaseKotlinRelativeLayout {
    // Receives 0 for leftBtnTextView, 1 for img0View and 2 for img1View; while it is null, taps do
    // nothing.
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_title_view_two, this)
        val statusBarHeight = DeviceInfo.getStatusBarHeight(context)
        // The spacer takes the status bar height so the title content sits below it; the params
        // are assigned back so the new height is applied.
        val layoutParams = emptyTextView.layoutParams
        layoutParams.height = statusBarHeight
        emptyTextView.layoutParams = layoutParams
    }

    override fun initListener() {
        leftBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }

        img0View.setOnClickListener {
            onNewItemClickListener?.onItemClick(1)
        }

        img1View.setOnClickListener {
            onNewItemClickListener?.onItemClick(2)
        }
    }

    fun setLeftBtnText(leftBtnText: String) {
        leftBtnTextView.text = leftBtnText
    }

    fun setCenterTitleText(title: String) {
        titleTextView.text = title
    }

    fun setImg0(resid: Int) {
        img0View.setImageResource(resid)
    }

    fun setImg1(resid: Int) {
        img1View.setImageResource(resid)
    }
}
