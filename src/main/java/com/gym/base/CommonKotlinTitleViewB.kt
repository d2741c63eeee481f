/*
 * Builds a title bar with a second right-hand button beside the usual left and right ones. Each
 * constructor calls init(). The overridden initViews inflates the layout and sizes the status-bar
 * spacer and the background. The overridden initListener sends taps on all three buttons to
 * onCommonTitleClickListener, each through its own callback. Every setter finds its child view by
 * id at call time, so it relies on the inflated layout. The second right button has text,
 * visibility and icon setters but no enabled or text-color setter.
 */
package com.gym.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.util.StatusBarUtil
import com.gym.util.ViewHelper
import com.utils.lib.ss.info.DeviceInfo

/**
 * 公共标题类
 */
class CommonKotlinTitleViewB : BaseKotlinRelativeLayout {

    /**
     * Gets onLeftBtnClick, onRightBtnClick and onRightBtn2Click; while it is null, taps on any of
     * the three buttons do nothing.
     */
    var onCommonTitleClickListener: OnCommonTitleClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_kotlin_title_b, this)
        // The spacer is as tall as the status bar and the background is that plus dip2px(context,
        // 48f); e.g. 63 and a dip2px result of 144 give 207.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val layoutParams1 = findViewById<View>(R.id.statusBarView).layoutParams
        layoutParams1.height = statusBarHeight
        // Reassigning the params is what makes the view take the new height; only mutating the
        // object would not request a new layout.
        findViewById<View>(R.id.statusBarView).layoutParams = layoutParams1
        val layoutParams2 = findViewById<ImageView>(R.id.titleBgImgView).layoutParams
        layoutParams2.height = statusBarHeight + DeviceInfo.dip2px(context, 48f)
        findViewById<ImageView>(R.id.titleBgImgView).layoutParams = layoutParams2

    }

    override fun initListener() {
        // findViewById here needs the views that initViews inflates, so the layout must be
        // inflated before these listeners are set.
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).setOnClickListener {
             onCommonTitleClickListener?.onLeftBtnClick()
        }
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).setOnClickListener {
            onCommonTitleClickListener?.onRightBtnClick()
        }
        // The second right button has its own callback, so a listener can tell its taps apart from
        // those on the first right button.
        findViewById<CustomFontTextView>(R.id.rightBtn2TextView).setOnClickListener {
            onCommonTitleClickListener?.onRightBtn2Click()
        }
    }

    //标题背景色
    fun setTitleBackgroundColor(titleBackgroundColor:Int){
        findViewById<ImageView>(R.id.titleBgImgView).setBackgroundColor(titleBackgroundColor)
    }

    //设置左边按钮的text
    fun setLeftBtnText(leftBtnText:String?){
        // Setting text does not touch the button's compound drawables, so an icon set through
        // setLeftBtnIcon stays next to the text.
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).text = leftBtnText
    }

    //设置标题
    fun setCenterTitle(centerTitle:String?){
        findViewById<CustomFontTextView>(R.id.titleTextView).text = centerTitle
    }
    //设置右边按钮的text
    fun setRightBtnText(rightBtnText:String?){
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).text = rightBtnText
    }
    //设置左边按钮的图标
    fun setLeftBtnIcon(leftBtnIcon:Int){
        ViewHelper.setLeftCompoundDrawables(context,findViewById<CustomFontTextView>(R.id.leftBtnTextView), leftBtnIcon)
    }
    //设置左边按钮的显示与隐藏
    fun setLeftBtnVisibility(visibility:Int){
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).visibility = visibility
    }
    //设置右面按钮的图标
    fun setRightBtnIcon(rightBtnIcon:Int){
        ViewHelper.setRightCompoundDrawables(context,findViewById<CustomFontTextView>(R.id.rightBtnTextView), rightBtnIcon)
    }
    //设置右面按钮是否可用
    fun setRightBtnEnabled(isEnabled:Boolean){
        // Enabled and clickable always follow the same value, so a disabled right button also
        // stops being clickable.
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).isClickable = isEnabled
    }
    //设置右面按钮的显示与隐藏
    fun setRightBtnVisibility(visibility:Int){
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).visibility = visibility
    }
    //设置右面按钮的文字颜色
    fun setRightBtnTextColor(textColor:Int){
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).setTextColor(textColor)
    }
    // 设置标题底部的分割线的显示与隐藏
    fun setDividerLineVisibility(visibility:Int){
        findViewById<ImageView>(R.id.titleLineImgView).visibility = visibility
    }

    //设置右面2按钮的文字
    fun setRightBtn2Text(rightBtnText:String?){
        // Changes only the second right button; the first right button keeps its own text.
        findViewById<CustomFontTextView>(R.id.rightBtn2TextView).text = rightBtnText
    }
    //设置右面2按钮的显示与隐藏
    fun setRightBtn2Visibility(visibility:Int){
        findViewById<CustomFontTextView>(R.id.rightBtn2TextView).visibility = visibility
    }
    //设置右面2按钮的图标
    fun setRightBtn2Icon(rightBtnIcon:Int){
        ViewHelper.setLeftCompoundDrawables(context,findViewById<CustomFontTextView>(R.id.rightBtn2TextView), rightBtnIcon)
    }

}
