package com.gym.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.gym.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：按滚动方向排列visibleItems个条目，中间一项为当前项；
 * 本类横向滚动，WheelView为纵向
 */
public class HorizontalWheelView extends View {
	private boolean vertical = false;

	private WheelViewAdapter viewAdapter = null;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemSize = 0;
	// 当前项相对中间位置的偏移
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;

	private LinearLayout itemsLayout = null;
	private int firstItem = 0;

	private Scroller scroller;
	private int lastScrollPos = 0;
	private float lastTouchPos = 0;
	private VelocityTracker velocityTracker = null;
	private int minFlingVelocity;

	private Paint linePaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalWheelView(Context context) {
		super(context);
		initData(context);
	}

	public HorizontalWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(Color.parseColor("#E5E5E5"));
		linePaint.setStrokeWidth(2);
	}

	//纵向滚动
	protected void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		if (index < 0 || index >= itemCount) {
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/*-↓-----------------------条目布局----------------------↓-*/

	//重新生成可见范围内的条目
	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
		}
		itemsLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		itemsLayout.removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view;
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(i, null, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
				if (view == null) {
					view = new View(getContext());
				}
			}
			itemsLayout.addView(view);
		}
	}

	private void layoutItems(int width, int height) {
		int half = visibleItems / 2 + 1;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			child.setLayoutParams(vertical ? new LinearLayout.LayoutParams(width, itemSize)
					: new LinearLayout.LayoutParams(itemSize, height));
		}
		int total = itemSize * (2 * half + 1);
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(vertical ? width : total, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(vertical ? total : height, MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		if (vertical) {
			itemSize = Math.max(maxHeight, 1);
			int height = itemSize * visibleItems + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(height, heightMeasureSpec));
		} else {
			itemSize = Math.max(maxWidth, 1);
			int width = itemSize * visibleItems + getPaddingLeft() + getPaddingRight();
			setMeasuredDimension(resolveSize(width, widthMeasureSpec),
					resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsLayout == null || firstItem != currentItem - (visibleItems / 2 + 1)
				|| itemsLayout.getChildCount() == 0) {
			buildItems();
		}
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		layoutItems(contentWidth, contentHeight);

		// 当前项画在中间
		int half = visibleItems / 2 + 1;
		int center = (vertical ? contentHeight : contentWidth) / 2;
		int start = center - itemSize / 2 - half * itemSize + scrollingOffset;
		canvas.save();
		if (vertical) {
			canvas.translate(getPaddingLeft(), getPaddingTop() + start);
		} else {
			canvas.translate(getPaddingLeft() + start, getPaddingTop());
		}
		itemsLayout.draw(canvas);
		canvas.restore();

		// 中间项的分割线
		if (vertical) {
			int top = getPaddingTop() + center - itemSize / 2;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemSize, getWidth(), top + itemSize, linePaint);
		} else {
			int left = getPaddingLeft() + center - itemSize / 2;
			canvas.drawLine(left, 0, left, getHeight(), linePaint);
			canvas.drawLine(left + itemSize, 0, left + itemSize, getHeight(), linePaint);
		}
	}

	/*-↑-----------------------条目布局----------------------↑-*/

	/*-↓-----------------------滚动----------------------↓-*/

	private float getTouchPos(MotionEvent event) {
		return vertical ? event.getY() : event.getX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scroller.forceFinished(true);
				lastTouchPos = getTouchPos(event);
				break;
			case MotionEvent.ACTION_MOVE:
				float pos = getTouchPos(event);
				int delta = (int) (pos - lastTouchPos);
				if (delta != 0) {
					startScrolling();
					doScroll(delta);
					lastTouchPos = pos;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) (vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
				velocityTracker.recycle();
				velocityTracker = null;
				lastScrollPos = 0;
				if (Math.abs(velocity) > minFlingVelocity) {
					startScrolling();
					int max = 0x7FFFFFFF;
					if (vertical) {
						scroller.fling(0, 0, 0, velocity, 0, 0, -max, max);
					} else {
						scroller.fling(0, 0, velocity, 0, -max, max, 0, 0);
					}
					invalidate();
				} else {
					justify();
				}
				break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemSize;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * itemSize;
		// 两端不能越过半个条目
		if (pos == 0 && scrollingOffset > itemSize / 2) {
			scrollingOffset = itemSize / 2;
		} else if (pos == itemCount - 1 && scrollingOffset < -itemSize / 2) {
			scrollingOffset = -itemSize / 2;
		}
	}

	//滚动到最近的条目
	private void justify() {
		lastScrollPos = 0;
		int offset = scrollingOffset;
		if (Math.abs(offset) > itemSize / 2) {
			offset += offset < 0 ? itemSize : -itemSize;
		}
		if (offset != 0 && Math.abs(offset) < itemSize) {
			if (vertical) {
				scroller.startScroll(0, 0, 0, -offset, 300);
			} else {
				scroller.startScroll(0, 0, -offset, 0, 300);
			}
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.isFinished()) {
			return;
		}
		boolean more = scroller.computeScrollOffset() && !scroller.isFinished();
		int pos = vertical ? scroller.getCurrY() : scroller.getCurrX();
		int delta = pos - lastScrollPos;
		lastScrollPos = pos;
		if (delta != 0) {
			doScroll(delta);
		}
		// 滚到两端后停止惯性滚动
		if (more && (currentItem == 0 && scrollingOffset > 0
				|| currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0)) {
			scroller.forceFinished(true);
			more = false;
		}
		if (more) {
			postInvalidate();
		} else if (scrollingOffset != 0) {
			justify();
		} else {
			finishScrolling();
		}
	}

	/*-↑-----------------------滚动----------------------↑-*/
}
