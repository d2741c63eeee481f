/*
 * Wraps one child view and turns a vertical drag, past that child's top or bottom edge, into a
 * pull-down or pull-up refresh callback. Interception watches each gesture: ACTION_DOWN records
 * the start Y. An ACTION_MOVE beyond the touch slop claims the gesture only if the scrolling list
 * cannot move further in that direction. After that, onTouchEvent scrolls the whole container by
 * half the finger travel. On release it snaps back and fires the listener if the scroll reached
 * four times the slop. mInitialMotionY, mPullDirection and mIsBeingDragged carry one gesture's
 * state between the two handlers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉/上拉刷新容器：内部只持有一个可刷新视图，拉到顶部或底部继续拖动并松手后回调刷新监听
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调：下拉刷新、上拉加载
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this value, so the content moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private OnRefreshListener2 mOnRefreshListener;
    /**
     * Scaled touch slop from ViewConfiguration. It is the minimum move that claims a drag, and
     * four times it is the release distance that triggers a refresh.
     */
    private int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN seen by interception; both handlers measure the drag from this
     * point.
     */
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;
    //1:下拉 -1:上拉
    private int mPullDirection = 0;
    /**
     * Set true only while callRefreshListener runs the listener, and cleared right after it
     * returns and by onRefreshComplete. While true, interception gives up every gesture.
     */
    private boolean mRefreshing = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        // The refreshable view is the only child and fills the container, so scrolling the
        // container shifts the whole child.
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //创建被包裹的可刷新视图
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @SuppressWarnings("rawtypes")
    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    //刷新结束，视图回到原位
    public final void onRefreshComplete() {
        mRefreshing = false;
        // Clears the flag and puts the child back at its resting offset.
        scrollTo(0, 0);
    }

    //实际滚动的列表：可刷新视图本身，或其包裹的列表（如吸顶列表内部的ListView）
    private View getScrollingView() {
        // An AbsListView is tested directly. Any other ViewGroup is searched one level deep for
        // its first AbsListView child. With no such child, the wrapper itself is tested.
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) mRefreshableView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof AbsListView) {
                    return group.getChildAt(i);
                }
            }
        }
        return mRefreshableView;
    }

    private boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false when the view cannot move its content further up,
        // meaning it is showing its top.
        return !getScrollingView().canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !getScrollingView().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a listener, or during a refresh, every gesture is left to the child.
        if (null == mOnRefreshListener || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved down. With a slop of 16: diff 20 at the top
                // starts a pull-down, diff -20 at the bottom starts a pull-up, and diff 10 claims
                // nothing.
                float diff = event.getY() - mInitialMotionY;
                if (diff > mTouchSlop && isReadyForPullStart()) {
                    mPullDirection = 1;
                    mIsBeingDragged = true;
                } else if (diff < -mTouchSlop && isReadyForPullEnd()) {
                    mPullDirection = -1;
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events arrive here only after interception has claimed the drag.
        if (!mIsBeingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - mInitialMotionY;
                // The product is positive while the finger stays on the pulling side of its start
                // point. For a pull-down, diff 200 scrolls to -100, which shows 100 px above the
                // child. Moving back past the start snaps to 0 instead of scrolling the other way.
                if (diff * mPullDirection > 0) {
                    scrollTo(0, -Math.round(diff / FRICTION));
                } else {
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // 拖动距离超过触发距离才刷新
                boolean trigger = event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(getScrollY()) >= mTouchSlop * 4;
                // trigger was computed above, before this reset, because getScrollY reads 0
                // afterwards. With a slop of 16, a refresh needs a scroll of at least 64, which is
                // 128 px of finger travel. A cancel never triggers.
                scrollTo(0, 0);
                if (trigger) {
                    callRefreshListener();
                }
                return true;
        }
        // Any other action during a claimed drag is consumed, so the child never sees part of the
        // gesture.
        return true;
    }

    @SuppressWarnings("unchecked")
    private void callRefreshListener() {
        mRefreshing = true;
        // The direction stored at interception picks the callback: 1 calls onPullDownToRefresh,
        // and -1 calls onPullUpToRefresh.
        if (mPullDirection > 0) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
        mRefreshing = false;
    }
}
