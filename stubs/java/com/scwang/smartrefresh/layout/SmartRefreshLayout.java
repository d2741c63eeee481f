// Stand-in for the SmartRefreshLayout library (pull-refresh layout): only the members this app calls.
// A FrameLayout around one content view: pulling down at the top calls the refresh listener, pulling up
// at the bottom calls the load-more listener; finish* ends the state and puts the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    /** 触发刷新/加载的拖动距离 */
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private int dragging; // 1 = 下拉, -1 = 上拉, 0 = 无

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        resetContent();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        resetContent();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetContent() {
        View content = content();
        if (content != null) content.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
                    dragging = -1;
                }
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || dragging == 0) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The library shows a refresh header or load-more footer in the gap. This stub
                // draws neither and only moves the content by half the drag distance.
                content.setTranslationY(dragging > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                return true;
            case MotionEvent.ACTION_UP:
                int direction = dragging;
                dragging = 0;
                if (direction > 0 && dy / 2 >= triggerDistance) {
                    refreshing = true;
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else if (direction < 0 && (enableAutoLoadMore || -dy / 2 >= triggerDistance)) {
                    loading = true;
                    if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
                } else {
                    resetContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                resetContent();
                return true;
        }
        return true;
    }
}
