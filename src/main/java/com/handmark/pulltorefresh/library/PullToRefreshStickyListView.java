/*
 * Pull-to-refresh container whose child is a sticky-header list, created from the container's
 * attributes. The base class detects its edges through the first AbsListView child it finds
 * inside. A non-selectable blank header view is added first, so rows shift by one position. The
 * adapter and the empty view are passed straight to the inner list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.handmark.stickylistheaders.StickyListHeadersListView;

/**
 * 包裹StickyListHeadersListView的下拉刷新列表
 */
public class PullToRefreshStickyListView extends PullToRefreshBase<StickyListHeadersListView> {

    public PullToRefreshStickyListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyListHeadersListView listView = new StickyListHeadersListView(context, attrs);
        // Gives the inner list the platform's standard list id.
        listView.setId(android.R.id.list);
        // the pull header row comes first, as the list's callers count it (position - 1)
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // The adapter is set on the inner sticky list, not on the container.
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
