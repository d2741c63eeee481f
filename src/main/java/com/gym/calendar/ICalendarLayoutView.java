/*
 * A horizontally swiping month calendar. A ViewPager with 1000 positions recycles three month
 * views, using position % 3 to choose one. The month shown is the base month plus the distance
 * from startIndex. Taps inside a month arrive as a broadcast, which is forwarded to the registered
 * OnICalendarDateChangeListener.
 */
package com.gym.calendar;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.IonPageChangeListener;
import com.gym.courseSubscribe.TempValue;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

public class ICalendarLayoutView extends BaseRelativeLayout {
    private ViewPager viewPager = null;
    private ArrayList<ICalendarContentLayoutView> list = new ArrayList<ICalendarContentLayoutView>();
    private ICalendarViewPagerAdapter adapter = null;
    private long timeStamp = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;
    /**
     * Paging starts in the middle of the 1000 positions, which leaves about 500 months of swiping
     * in each direction.
     */
    private int startIndex = 500;
    private OnICalendarDateChangeListener onICalendarDateChangeListener = null;
    
    public ICalendarLayoutView(Context context) {
        super(context);
        init();
    }
    
    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.icalendar_layout_view,this);
        viewPager = (ViewPager) findViewById(com.smartfuns.gym.R.id.viewPager);
        list.add(new ICalendarContentLayoutView(context));
        list.add(new ICalendarContentLayoutView(context));
        list.add(new ICalendarContentLayoutView(context));
        adapter = new ICalendarViewPagerAdapter(context,list);
        viewPager.setAdapter(adapter);
        // The current item is set before the page listener is added, so the first page is not
        // rebuilt. It keeps the current month that ICalendarContentLayoutView filled on its own.
        viewPager.setCurrentItem(startIndex);
        // Keeping one page on each side means three pages at most. Positions p-1, p and p+1 always
        // map to different views modulo 3.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new IonPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For position 501, the index is 0 and the month is monthOfYear + 1. For 499, the
                // index is 1 and the month is monthOfYear - 1. Only the selected page is rebuilt
                // here.
                int index = position % 3;
                ICalendarContentLayoutView calendarContentLayoutView = list.get(index);
                calendarContentLayoutView.setMonthOfYear(timeStamp,monthOfYear + position - startIndex,dayOfMonth);
            }
        });
        // The base values are set after the listener is registered. They are in place before any
        // swipe can call it.
        timeStamp = System.currentTimeMillis() / 1000;
        monthOfYear = DateHelper.getMonthOfYear(timeStamp);
        dayOfMonth = DateHelper.getDayOfMonth(timeStamp);
    }

    /**设置为新的基础时戳**/
    public void setNewTimestamp(long timestamp) {
        this.timeStamp = timestamp;
        monthOfYear = DateHelper.getMonthOfYear(timestamp);
        dayOfMonth = DateHelper.getDayOfMonth(timestamp);
        TempValue.ICALENDAR_MONTH = monthOfYear;
        TempValue.ICALENDAR_YEAR = DateHelper.getYear(timestamp);
        TempValue.ICALENDAR_DAY_OF_MONTH = dayOfMonth;
        // Making the current position the new start resets the offset. Swiping one page from here
        // shows the month after the new timestamp's month.
        startIndex = viewPager.getCurrentItem();
        ICalendarContentLayoutView calendarContentLayoutView = list.get(viewPager.getCurrentItem() % 3);
        calendarContentLayoutView.setMonthOfYear(timestamp,monthOfYear,dayOfMonth);
    }

    public void setOnICalendarDateChangeListener(
                OnICalendarDateChangeListener onICalendarDateChangeListener) {
        this.onICalendarDateChangeListener = onICalendarDateChangeListener;
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("icalendarTimestampCHg");
        return actionList;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("icalendarTimestampCHg".equals(action)) {
            // If the extra is missing, the current time in seconds is used.
            long timestamp = intent.getLongExtra("timestamp",System.currentTimeMillis()/1000);
            // When no listener is set, the tap is still recorded in TempValue by the adapter but
            // is not forwarded.
            if (null == onICalendarDateChangeListener) {
                return;
            }
            onICalendarDateChangeListener.onDateChg(timestamp);
        }
    }
}
