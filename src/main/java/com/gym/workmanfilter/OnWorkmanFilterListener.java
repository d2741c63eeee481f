/*
 * Callback that hands a chosen WorkmanFilter to its listener.
 */
package com.gym.workmanfilter;

public interface OnWorkmanFilterListener {
	void onFilter(WorkmanFilter workmanFilter);
}
