/*
 * Each scroll-state change is relayed unchanged to a static handler.
 */
package com.gym.third;

import android.widget.AbsListView;

/**
 * 把 AbsListView（ListView 和 GridView 的父类）的滑动状态交给 UniversalImageLoadTool 处理
 */

public class IwyScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        UniversalImageLoadTool.onScrollStateChanged(scrollState);
    }

    /**
     * Left empty, so position updates during scrolling have no effect.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
