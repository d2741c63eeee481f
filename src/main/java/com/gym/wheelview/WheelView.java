/*
 * Vertical wheel: both constructors run the base setup first, then set the inherited vertical flag
 * to true.
 */
package com.gym.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 纵向滚轮
 */
public class WheelView extends HorizontalWheelView {

	public WheelView(Context context) {
		super(context);
		setVertical(true);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVertical(true);
	}
}
