/*
 * Supplies ViewPager pages from a fixed list of three month views, reused for all 1000 positions
 * by index position % 3. Pages are never removed. Instead, a view is moved when its position comes
 * back into use.
 */
package com.gym.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ICalendarViewPagerAdapter extends PagerAdapter {
    private Context context = null;
    private ArrayList<ICalendarContentLayoutView> list = null;

    public ICalendarViewPagerAdapter(Context context,ArrayList<ICalendarContentLayoutView> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // The count is fixed and unrelated to the list size. ICalendarLayoutView starts at 500
        // within it.
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % 3;
        ICalendarContentLayoutView calendarContentLayoutView = list.get(index);
        // A view can have only one parent. Removing it from this container first keeps addView
        // from failing when the view is reused for a new position.
        if (container.equals(calendarContentLayoutView.getParent())) {
            container.removeView(calendarContentLayoutView);
        }
        container.addView(calendarContentLayoutView);
        return calendarContentLayoutView;
    }

    /**
     * This is empty, so views stay attached until instantiateItem moves them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
