package com.handmark.pulltorefresh.library;

/**
 * Listener to be notified when a scrollable view is scrolled.
 */
public abstract class ObservableScrollViewCallbacks {

    public abstract void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, MyListView.ScrollState scrollState);

    /**
     * Empty by default, so subclasses override only the touch events they need; onScrollChanged is
     * the one callback they must implement.
     */
    public void onDownMotionEvent() {
    }

    public void onUpOrCancelMotionEvent(MyListView.ScrollState scrollState) {
    }
}
