/*
 * Passes only list scroll-state changes to UniversalImageLoadTool; onScroll position updates are
 * ignored and do nothing.
 */
package com.bramerel.third;

import android.widget.AbsListView;

public class IwyScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        UniversalImageLoadTool.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
    }
}
