/*
 * ViewPager with swiping turned off. Both touch hooks return false, so it neither intercepts nor
 * consumes touches, and pages change only through code such as setCurrentItem.
 */
package com.gym.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IViewPager extends ViewPager {

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
