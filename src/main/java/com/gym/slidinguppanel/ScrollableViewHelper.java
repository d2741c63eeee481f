/*
 * Measures, in pixels, how far a ScrollView, ListView or RecyclerView has scrolled away from its
 * top (isSlidingUp true) or how much content still lies below its bottom edge (false). A null
 * view, any other view type, a list with no attached children or a list without an adapter gives
 * 0. The list results are estimates that take every row to be as tall as one visible row.
 */
package com.gym.slidinguppanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) return 0;

        if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView sv = (ScrollView) scrollableView;
                View child = sv.getChildAt(0);
                // The result is the child's bottom minus the bottom of the visible window. For
                // example, a child bottom of 2000, a height of 800 and a scrollY of 500 leave 700
                // pixels below.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView lv = (ListView) scrollableView;
            if (lv.getAdapter() == null) return 0;
            if (isSlidingUp) {
                View firstChild = lv.getChildAt(0);
                // For example, with first visible position 3, rows 100 tall and a first child top
                // of -40, the result is 3*100+40 = 340.
                return lv.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
            } else {
                View lastChild = lv.getChildAt(lv.getChildCount() - 1);
                return (lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1) * lastChild.getHeight()
                        + lastChild.getBottom() - lv.getBottom();
            }
        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView rv = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (rv.getAdapter() == null) return 0;
            if (isSlidingUp) {
                View firstChild = rv.getChildAt(0);
                // Decorated sizes are used so that item decorations count toward the row height.
                return rv.getChildLayoutPosition(firstChild) * layoutManager.getDecoratedMeasuredHeight(firstChild)
                        - layoutManager.getDecoratedTop(firstChild);
            } else {
                View lastChild = rv.getChildAt(rv.getChildCount() - 1);
                return (rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild)
                        + layoutManager.getDecoratedBottom(lastChild) - rv.getBottom();
            }
        }
        return 0;
    }
}
