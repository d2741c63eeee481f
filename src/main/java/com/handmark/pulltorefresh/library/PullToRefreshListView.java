/*
 * Pull-to-refresh container whose refreshable child is a plain ListView, built from the same
 * attributes as the container. A non-selectable blank header view is added before any adapter
 * rows, so adapter positions are shifted by one. The remaining methods pass the scroll listener
 * and the empty view straight to that inner list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 包裹ListView的下拉刷新列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the inner list the platform's standard list id.
        listView.setId(android.R.id.list);
        // the pull header row comes first, as the list's callers count it (position - 1)
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Passed straight to the inner ListView; the container keeps no listener of its own.
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public View getEmptyView() {
        return getRefreshableView().getEmptyView();
    }
}
