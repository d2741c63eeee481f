/*
 * Feeds a ViewPager with 1000 pages that all reuse three WeekDateSubItemLayoutView instances in
 * turn, chosen by position % 3, so no page ever creates a new view.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WeekDateLayoutViewPagerAdapter extends PagerAdapter {

    private Context context = null;
    private ArrayList<WeekDateSubItemLayoutView> list = null;

    public WeekDateLayoutViewPagerAdapter(Context context, ArrayList<WeekDateSubItemLayoutView> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Views are never removed here because the same three instances return for later positions.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: position 500 maps to 500 % 3 = 2, the third view. The list must hold at least
        // three views.
        View view = list.get(position % 3);
        // A view already in this container is removed first, since addView throws for a child that
        // already has a parent.
        if (container.equals(view.getParent())) container.removeView(view);
        container.addView(view);
        return view;
    }

}
