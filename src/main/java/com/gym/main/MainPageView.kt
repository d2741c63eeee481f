/*
 * Base view for main-screen tab pages. Both hooks are empty here, so a page refreshes or reloads
 * only if its subclass overrides them.
 */
package com.gym.main

import android.content.Context
import android.util.AttributeSet
import com.gym.base.BaseKotlinRelativeLayout

/**
 * 主界面各个tab页的基类，切换到该页时由主界面调用freshByHand
 */
open class MainPageView : BaseKotlinRelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    //手动刷新，forceUpdate为true时强制刷新
    override fun freshByHand(forceUpdate: Boolean) {}

    //重新加载
    open fun onReload() {}
}
