package com.gym.view.slide

import android.view.View

/**
 * 侧滑布局中的一侧视图，widthRatio为占布局宽度的比例
 */
class SideslipViewItem(val view: View, val widthRatio: Float)
