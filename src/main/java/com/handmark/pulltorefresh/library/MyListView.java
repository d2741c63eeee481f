/*
 * ListView subclass that adds only two constructors and a three-value scroll-direction enum. It
 * defines no scroll tracking of its own.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表视图，ScrollState为滚动方向
 */
public class MyListView extends ListView {

    public enum ScrollState {
        STOP, UP, DOWN
    }

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
