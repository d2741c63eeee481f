/*
 * Scroll listener that ignores per-frame scroll positions and hands each scroll state change to
 * UniversalImageLoadTool.onScrollStateChanged.
 */
package com.gym.base;

import android.widget.AbsListView;

import com.gym.third.UniversalImageLoadTool;

public class IwyScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		UniversalImageLoadTool.onScrollStateChanged(scrollState);
	}

}
