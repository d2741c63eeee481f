/*
 * Builds a reusable title bar. Each constructor calls init(). The overridden initViews inflates
 * the layout into this view and sizes the status-bar spacer and the background. The overridden
 * initListener wires the left and right buttons to the optional onCommonTitleClickListener.
 * Callers set the bar up through the setters and get taps through the listener; each setter looks
 * up its child by id at call time, so it needs the inflated layout.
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
class CommonKotlinTitleView : BaseKotlinRelativeLayout {

    /**
     * Gets onLeftBtnClick and onRightBtnClick; while it is null the safe calls in initListener
     * drop every tap.
     */
    var onCommonTitleClickListener: OnCommonTitleClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_title_kotlin_view, this)
        // The spacer takes the status bar height, and the background takes that height plus
        // dip2px(context, 48f), so the background spans both; e.g. a status bar of 63 and a dip2px
        // result of 144 give a background 207 high.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val layoutParams1 = findViewById<View>(R.id.statusBarView).layoutParams
        layoutParams1.height = statusBarHeight
        // Assigning the params back makes the view apply the new height; changing the height field
        // alone does not trigger a new layout pass.
        findViewById<View>(R.id.statusBarView).layoutParams = layoutParams1
        val layoutParams2 = findViewById<ImageView>(R.id.titleBgImgView).layoutParams
        layoutParams2.height = statusBarHeight + DeviceInfo.dip2px(context, 48f)
        findViewById<ImageView>(R.id.titleBgImgView).layoutParams = layoutParams2

    }

    override fun initListener() {
        // These lookups need initViews to have inflated the layout first, or findViewById returns
        // no view to attach the listener to.
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).setOnClickListener {
             onCommonTitleClickListener?.onLeftBtnClick()
        }
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).setOnClickListener {
            onCommonTitleClickListener?.onRightBtnClick()
        }
    }

    //标题背景色
    fun setTitleBackgroundColor(titleBackgroundColor:Int){
        findViewById<ImageView>(R.id.titleBgImgView).setBackgroundColor(titleBackgroundColor)
    }

    //设置左边按钮的text
    fun setLeftBtnText(leftBtnText:String?){
        // Null or empty text leaves the current drawables untouched. Any other text clears them,
        // and nothing in this method sets them again, so an icon wanted next to the text must be
        // set after it.
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).text = leftBtnText
        // the layout's default back icon gives way to the screen's own word
        if (!leftBtnText.isNullOrEmpty()) findViewById<CustomFontTextView>(R.id.leftBtnTextView).setCompoundDrawables(null, null, null, null)
    }

    //设置标题
    fun setCenterTitle(centerTitle:String?){
        findViewById<CustomFontTextView>(R.id.titleTextView).text = centerTitle
    }
    //设置标题颜色
    fun setTitleTextColor(textColor:Int){
        findViewById<CustomFontTextView>(R.id.titleTextView).setTextColor(textColor)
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
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).visibility = visibility
    }
    //设置右面按钮的图标
    fun setRightBtnIcon(rightBtnIcon:Int){
        ViewHelper.setRightCompoundDrawables(context,findViewById<CustomFontTextView>(R.id.rightBtnTextView), rightBtnIcon)
    }
    //设置右面按钮是否可用
    fun setRightBtnEnabled(isEnabled:Boolean){
        // Both flags always take the same value, so the enabled look and the clickable state of
        // the right button never disagree.
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).isClickable = isEnabled
    }
    //设置右面按钮的显示与隐藏
    fun setRightBtnVisibility(visibility:Int){
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).visibility = visibility
    }
    //设置右面按钮的文字颜色
    fun setRightBtnTextColor(textColor:Int){
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).setTextColor(textColor)
    }
    // 设置标题底部的分割线的显示与隐藏
    fun setDividerLineVisibility(visibility:Int){
        // Hides or shows only the line image; the background and buttons keep their state.
        findViewById<ImageView>(R.id.titleLineImgView).visibility = visibility
    }
}
