/*
 * All placement comes from three numbers: panelHeight, slideRange (the panel's measured height
 * minus panelHeight, set in onMeasure) and slideOffset, which computePanelTopPosition turns into
 * the panel's top edge. Touches go through ViewDragHelper, whose callback updates slideOffset on
 * every move, tells the listeners and chooses the final state when the drag or settle goes idle.
 * setPanelState before the first layout only records the state and lets onLayout place the panel;
 * afterwards it starts an animation and the state is committed when that animation stops.
 */
package com.gym.slidinguppanel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部上拉面板：第一个子视图为主内容，第二个子视图为面板；
 * 收起时面板露出顶部panelHeight高度，可上拉展开，也可整个隐藏
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * 68 dp becomes pixels with rounding: at density 2 it is (int)(136 + 0.5) = 136.
     */
    private static final int DEFAULT_PANEL_HEIGHT = 68; // dp

    private int panelHeight;
    private PanelState slideState = PanelState.COLLAPSED;
    // 0为收起，1为展开，小于0为隐藏
    private float slideOffset = 0;
    private int slideRange = 0;
    private boolean firstLayout = true;
    /**
     * Sensitivity 0.5 makes the drag slop larger than the ViewDragHelper default.
     */
    private ViewDragHelper dragHelper;
    private List<PanelSlideListener> panelSlideListeners = new ArrayList<PanelSlideListener>();

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT * context.getResources().getDisplayMetrics().density + 0.5f);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
    }

    private View getSlideableView() {
        // getChildAt returns null when there is no second child, which the touch code checks.
        return getChildAt(1);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public PanelState getPanelState() {
        return slideState;
    }

    public void setPanelState(PanelState state) {
        // DRAGGING is entered only through a drag; repeating the current state does nothing.
        if (state == null || state == PanelState.DRAGGING || state == slideState) {
            return;
        }
        if (firstLayout) {
            setPanelStateInternal(state);
            // The offset set here is recomputed in onLayout while firstLayout is still true, since
            // slideRange may still be 0 and give a hidden offset of -1.
            slideOffset = state == PanelState.EXPANDED ? 1 : state == PanelState.HIDDEN ? computeHiddenOffset() : 0;
            requestLayout();
            return;
        }
        float target = state == PanelState.EXPANDED ? 1 : state == PanelState.HIDDEN ? computeHiddenOffset() : 0;
        View panel = getSlideableView();
        // smoothSlideViewTo returns true when the panel has to move; computeScroll then keeps the
        // animation going until it is settled.
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), computePanelTopPosition(target))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (slideState == state) {
            return;
        }
        PanelState oldState = slideState;
        slideState = state;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(getSlideableView(), oldState, state);
        }
    }

    //隐藏时面板顶部在布局底部
    private float computeHiddenOffset() {
        // Example: panelHeight 136 and slideRange 864 give about -0.157, which moves the top about
        // 136 px below the collapsed top.
        return slideRange == 0 ? -1 : -(float) panelHeight / slideRange;
    }

    private int computePanelTopPosition(float offset) {
        // With a measured height of 1000, no padding, panelHeight 136 and slideRange 864: offset 0
        // gives top 864, offset 1 gives top 0.
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange);
    }

    private float computeSlideOffset(int topPosition) {
        int collapsedTop = computePanelTopPosition(0);
        // Inverse of computePanelTopPosition: top 432 in the example above gives (864 - 432) / 864
        // = 0.5.
        return slideRange == 0 ? 0 : (float) (collapsedTop - topPosition) / slideRange;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the next layout place the panel from slideState again after the view is
        // reattached.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = contentHeight;
            // 隐藏时主内容占满，否则为面板留出panelHeight
            if (i == 0 && slideState != PanelState.HIDDEN) {
                childHeight -= panelHeight;
            }
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            if (i == 1) {
                // slideRange is the panel's travel: a panel measured at 1000 with panelHeight 136
                // moves 864 px between collapsed and expanded.
                slideRange = child.getMeasuredHeight() - panelHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // Only on the first layout is the offset derived from the state; later layouts keep
            // the offset left by dragging.
            slideOffset = slideState == PanelState.EXPANDED ? 1 : slideState == PanelState.HIDDEN ? computeHiddenOffset() : 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 0 stays at the top padding; each later child gets the panel position.
            int top = i == 0 ? getPaddingTop() : computePanelTopPosition(slideOffset);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getSlideableView();
        // A hidden panel takes no touches, and any drag in progress is cancelled.
        if (panel == null || slideState == PanelState.HIDDEN) {
            dragHelper.cancel();
            return false;
        }
        // 展开后只有面板顶部可拖动，其余部分留给面板内容滚动
        if (ev.getAction() == MotionEvent.ACTION_DOWN && slideState == PanelState.EXPANDED
                && ev.getY() > panel.getTop() + panelHeight) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideState == PanelState.HIDDEN) {
            // While HIDDEN, touches are handled as by a plain ViewGroup; otherwise every event
            // goes to the drag helper and is consumed.
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged; the main content never moves.
            return child == getSlideableView();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            // The final offset decides the state; an offset strictly between 0 and 1 changes
            // nothing here.
            slideOffset = computeSlideOffset(getSlideableView().getTop());
            if (slideOffset >= 1) {
                setPanelStateInternal(PanelState.EXPANDED);
            } else if (slideOffset == 0) {
                setPanelStateInternal(PanelState.COLLAPSED);
            } else if (slideOffset < 0) {
                setPanelStateInternal(PanelState.HIDDEN);
            }
            // 进出隐藏状态都要按新状态重新测量主内容
            requestLayout();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Capture marks the start of a drag, before the first move is reported.
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (slideState == PanelState.HIDDEN) {
                // While HIDDEN (an animated setPanelState leaving it) a layout pass is requested
                // on each move; onLayout then places the panel from slideOffset, which is updated
                // just below before that pass runs.
                requestLayout();
            }
            slideOffset = computeSlideOffset(top);
            for (PanelSlideListener listener : panelSlideListeners) {
                listener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            // A fling decides by direction: upward (negative velocity) expands, downward
            // collapses; with no velocity the halfway point decides, so 0.5 or more expands.
            if (yvel < 0) {
                target = 1;
            } else if (yvel > 0) {
                target = 0;
            } else {
                target = slideOffset >= 0.5f ? 1 : 0;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTopPosition(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The panel's vertical travel in pixels, which ViewDragHelper uses when judging drags
            // and timing settles.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTopPosition(0);
            int expandedTop = computePanelTopPosition(1);
            // Keeps a drag between expandedTop and collapsedTop, so dragging never hides the
            // panel; HIDDEN is reached only through setPanelState.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
