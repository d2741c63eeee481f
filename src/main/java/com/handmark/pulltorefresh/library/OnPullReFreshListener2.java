package com.handmark.pulltorefresh.library;

import android.widget.ListView;

/**
 * Listener interface for callbacks that are invoked when the user wants the
 * ListView to refresh.
 */
public interface OnPullReFreshListener2 extends
		PullToRefreshBase.OnRefreshListener2<ListView> {

}
