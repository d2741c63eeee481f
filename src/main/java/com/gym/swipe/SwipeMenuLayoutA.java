/*
 * Places the first child at full width and the other children side by side to its right, so the
 * menus stay out of view until the layout scrolls sideways. A leftward drag raises scrollX up to
 * the total width of the visible menus. On release, the layout snaps open if more than half of
 * that width is showing and closes otherwise, using a Scroller that computeScroll advances frame
 * by frame. onInterceptTouchEvent takes a gesture away from the children once it is mostly
 * horizontal and past the touch slop. It shares downX, lastX and isDragging with onTouchEvent.
 */
package com.gym.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子视图为内容，其余子视图为依次排在右侧的菜单，向左滑动露出菜单
 */
public class SwipeMenuLayoutA extends ViewGroup {
    private Scroller scroller;
    /**
     * The system touch slop in pixels. A finger has to move farther than this before a swipe
     * counts.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Set once a horizontal drag is recognised. It is cleared on a new ACTION_DOWN in
     * onInterceptTouchEvent and on release in onTouchEvent.
     */
    private boolean isDragging = false;

    public SwipeMenuLayoutA(Context context) {
        this(context, null);
    }

    public SwipeMenuLayoutA(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //菜单总宽度
    private int getMenuWidth() {
        // Counts only children that are not GONE, to match onLayout, which skips them. Menus 120
        // and 80 px wide give 200.
        int menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        return menuWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // The content is forced to the layout's full width. Its measured height then sets the
        // height of the whole row and of every menu.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A menu with a positive layout width gets exactly that width. match_parent and
            // wrap_content are not positive, so those menus are measured UNSPECIFIED at their
            // preferred width.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are laid out left to right. With content 720 px wide and menus of 120 and
            // 80 px, the menus start at x 720 and 840.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the tracking and stops any running animation, so the finger
                // picks up the menu where it is.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move must pass the slop and be more horizontal than vertical. With slop 16,
                // dx 30 and dy 10, it counts as a drag, and the parent is told not to steal the
                // gesture.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单打开时点击内容区域先关闭菜单
                if (!isDragging && getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev); // 长按(可长按的条目)从按下时计时
                // Claiming the down event makes the later move and up events come to this handler.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts here. Cancelling the long press keeps a slow
                // swipe from also firing one.
                if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    isDragging = true;
                    cancelLongPress();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // Moving the finger left makes lastX − x positive, which raises scrollX. The
                    // result is clamped to 0..menuWidth, so a move of 50 px at scrollX 180 with
                    // menuWidth 200 stops at 200.
                    int scrollX = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Strictly more than half opens the menu. With menuWidth 200, a scrollX of 101
                    // opens it and 100 closes it.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
        }
        // A gesture that never became a drag falls through to View's default handling, so a plain
        // tap can still register as a click.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's current x and schedules another frame until the
            // animation ends.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    //平滑打开菜单
    public void smoothOpen() {
        // Scrolls from where the layout is now to the full menu width. If it is already open, the
        // distance is zero.
        scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0);
        invalidate();
    }

    //平滑关闭菜单
    public void smoothClose() {
        // A negative distance equal to scrollX brings the scroll back to 0.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    //立即关闭菜单
    public void quickClose() {
        // Any running animation is stopped first, or it would keep scrolling after the jump to 0.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }
}
