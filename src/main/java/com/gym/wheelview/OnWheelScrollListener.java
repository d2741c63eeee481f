package com.gym.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	// Callback method to be invoked when scrolling started.
	void onScrollingStarted(HorizontalWheelView wheel);

	// Callback method to be invoked when scrolling ended.
	void onScrollingFinished(HorizontalWheelView wheel);
}
