/*
 * Adapts a list of ready-made Views to a ViewPager, where each list entry is its own page.
 * instantiateItem adds that View to the container and returns the View itself as the page key.
 * isViewFromObject matches pages by identity, and destroyItem removes the same View again.
 */
package com.gym.report.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager通用适配器：每页就是列表里的一个View
 */
public class BasePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;

	public BasePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each entry must be a View whatever T is declared as; any other entry makes this cast
		// throw ClassCastException.
		View view = (View) list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
