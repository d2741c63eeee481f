/*
 * Builds a title bar with two center tabs, the left at index 0 and the right at index 1, beside
 * the usual left and right buttons. Each constructor calls init(). The overridden initViews
 * inflates the layout and sizes the status-bar spacer and the background, and initListener wires
 * all four buttons. A tab tap first restyles both tabs through onCenterItemClick and then passes
 * the index to onCommonTitleClickListener. onCenterItemChange restyles without calling the
 * listener. The selection is kept only in the tabs' backgrounds and text colors; no index field
 * records it.
 */
package com.gym.base

import android.content.Context
import android.graphics.Color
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
class CommonKotlinTitleViewC : BaseKotlinRelativeLayout {

    /**
     * Gets the side-button taps and onCenterItemClick with the tapped tab's index; while null,
     * taps still restyle the tabs but report nothing.
     */
    var onCommonTitleClickListener: OnCommonTitleClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_kotlin_title_view_c, this)
        // The spacer matches the status bar and the background adds dip2px(context, 48f) to it;
        // e.g. 63 plus a dip2px result of 144 gives 207.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val layoutParams1 = findViewById<View>(R.id.statusBarView).layoutParams
        layoutParams1.height = statusBarHeight
        // Writing the params back is needed for the new height to take effect in layout.
        findViewById<View>(R.id.statusBarView).layoutParams = layoutParams1
        val layoutParams2 = findViewById<ImageView>(R.id.titleBgImgView).layoutParams
        layoutParams2.height = statusBarHeight + DeviceInfo.dip2px(context, 48f)
        findViewById<ImageView>(R.id.titleBgImgView).layoutParams = layoutParams2

    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).setOnClickListener {
             onCommonTitleClickListener?.onLeftBtnClick()
        }
        findViewById<CustomFontTextView>(R.id.rightBtnTextView).setOnClickListener {
            onCommonTitleClickListener?.onRightBtnClick()
        }
        // The tab is restyled before the listener runs, so the listener already sees the new
        // selection drawn.
        findViewById<CustomFontTextView>(R.id.centerLeftBtnTextView).setOnClickListener {
            onCenterItemClick(0)
            onCommonTitleClickListener?.onCenterItemClick(0)
        }
        findViewById<CustomFontTextView>(R.id.centerRightBtnTextView).setOnClickListener {
            onCenterItemClick(1)
            onCommonTitleClickListener?.onCenterItemClick(1)
        }
    }
    /**
     * Gives the tab matching index the title_a_bg background and white text, and the other tab
     * title_b_bg and grey text. For example, index 1 gives the left tab title_b_bg with #999999
     * text and the right tab title_a_bg with #FFFFFF text. Any index other than 0 or 1 matches
     * neither tab, so both get the unselected style.
     */
    private fun onCenterItemClick(index: Int){
        findViewById<CustomFontTextView>(R.id.centerLeftBtnTextView).setBackgroundResource(if (index == 0) R.drawable.title_a_bg else R.drawable.title_b_bg)
        findViewById<CustomFontTextView>(R.id.centerRightBtnTextView).setBackgroundResource(if (index == 1) R.drawable.title_a_bg else R.drawable.title_b_bg)
        findViewById<CustomFontTextView>(R.id.centerLeftBtnTextView).setTextColor(if (index == 0) Color.parseColor("#FFFFFF") else Color.parseColor("#999999"))
        findViewById<CustomFontTextView>(R.id.centerRightBtnTextView).setTextColor(if (index == 1) Color.parseColor("#FFFFFF") else Color.parseColor("#999999"))
    }

    /**
     * Sets the selected tab from code with the same styling as a tap. Unlike a tap it does not
     * call onCommonTitleClickListener, so it cannot start a callback loop.
     */
    fun onCenterItemChange(centerItem: Int){
        onCenterItemClick(centerItem)

    }

    //标题背景色
    fun setTitleBackgroundColor(titleBackgroundColor:Int){
        findViewById<ImageView>(R.id.titleBgImgView).setBackgroundColor(titleBackgroundColor)
    }

    //设置左边按钮的text
    fun setLeftBtnText(leftBtnText:String?){
        findViewById<CustomFontTextView>(R.id.leftBtnTextView).text = leftBtnText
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
        // Both flags always take the same value, so a disabled right button is also not clickable.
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
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE and affects only the line
        // image.
        findViewById<ImageView>(R.id.titleLineImgView).visibility = visibility
    }
}
