/*
 * Lays out children from left to right and starts a new row when the next child no longer fits in
 * the width inside the padding. onMeasure measures every child and, unless the height is EXACTLY,
 * calls getDesiredHeight to size itself to the rows. onLayout then applies the same wrap rule in
 * layoutHorizontal to place each child. The two passes must wrap the same way, or the placed rows
 * would not match the measured height.
 */
package com.gym.newMember.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {
    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored; positions come from this view's measured width and
        // padding, so onMeasure must have run first.
        layoutHorizontal();
    }

    private void layoutHorizontal() {
        int count = getChildCount();
        int currentX = 0;
        int currentY = 0;
        int availableWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        int currentLineHeight = 0;
        currentX = getPaddingLeft();
        currentY = getPaddingTop();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            // Gone children take no space; the height pass skips them as well, so both passes
            // agree when children are gone.
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // A child wider than the space left on the row starts a new row at the left padding,
            // one row height further down. A child wider than the whole inner width still wraps,
            // but at the start of a row that move is zero, so the child is placed anyway and runs
            // past the right edge.
            if (availableWidth < childWidth) {
                currentX = getPaddingLeft();
                currentY += currentLineHeight;
                currentLineHeight = 0;
                availableWidth = getMeasuredWidth() - getPaddingLeft()
                        - getPaddingRight();
            }
            setChildFrame(child, currentX, currentY, childWidth, childHeight);
            currentX += childWidth;

            availableWidth -= childWidth;
            // The row height is the tallest child in the row, so shorter children line up along
            // the top of the row.
            currentLineHeight = Math.max(currentLineHeight, childHeight);

        }

    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();
        int width = 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            // Children are measured against this view's own specs, and measureChild subtracts this
            // view's padding. GONE children are measured as well, but both wrap passes skip them.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        // For AT_MOST and UNSPECIFIED, the height is computed from the rows and passed on as
        // EXACTLY; an EXACTLY height is kept as given. In this branch the width is taken from the
        // spec size.
        if (specHeightMode == MeasureSpec.AT_MOST || specHeightMode == MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = getDesiredHeight(width);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getDesiredHeight(int width) {
        int currentY = 0;
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int currentLineHeight = 0;
        int count = getChildCount();
        // Both paddings are counted at the start. Example: inner width 300, no padding, children
        // 120x40, 120x50 and 120x30. The first two share a row and leave 60, the third wraps, and
        // the result is 50 + 30 = 80.
        currentY = getPaddingTop() + getPaddingBottom();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (availableWidth < childWidth) {
                currentY += currentLineHeight;
                currentLineHeight = 0;
                availableWidth = width - getPaddingLeft() - getPaddingRight();
            }

            availableWidth -= childWidth;
            currentLineHeight = Math.max(childHeight, currentLineHeight);

        }
        // No wrap closes the last row, so its height is added here.
        currentY += currentLineHeight;
        return currentY;
    }

}
