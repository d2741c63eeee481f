/*
 * Page-change listener with empty bodies for all three callbacks, so subclasses override only the
 * ones they need.
 */
package com.gym.base;

import android.support.v4.view.ViewPager;

public class IonPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
