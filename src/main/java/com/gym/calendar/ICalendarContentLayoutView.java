/*
 * Displays a single month as a grid of day cells. The cells come from a list of ICalendarDate that
 * this view shares with its ICalendarDateAdapter. initViews fills the list for the current month.
 * setMonthOfYear later clears and refills the same list and tells the adapter it changed. Blank
 * placeholder cells are placed ahead of day 1 so that it falls in the right column. Which day is
 * marked selected is read from the static TempValue fields that the adapter's clicks write.
 */
package com.gym.calendar;

import android.content.Context;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.GridViewExtend;
import com.gym.courseSubscribe.TempValue;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

public class ICalendarContentLayoutView extends BaseRelativeLayout {
    private CustomFontDigitTextView monthOfYearTextView = null;
    private GridViewExtend gridView = null;
    private ArrayList<ICalendarDate> list = new ArrayList<ICalendarDate>();
    private ICalendarDateAdapter adapter = null;

    public ICalendarContentLayoutView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.icalendar_content_layout_view,this);
        monthOfYearTextView = (CustomFontDigitTextView) findViewById(R.id.monthOfYear_textView);
        gridView = (GridViewExtend) findViewById(com.smartfuns.gym.R.id.gridView);
        int month = DateHelper.getMonthOfYear();
        int currentYear = DateHelper.getYear();
        long firstDayOfCurrentMonth = DateHelper.getFirstDayOfMonthInTimestamp(currentYear, month);
        int dayOfWeekOfCurrentMonth = DateHelper.getDayOfWeek(firstDayOfCurrentMonth);
        // This first fill adds the month's real number of days. setMonthOfYear
        // rebuilds the list using getMonthDays.
        int monthDays = getMonthDays(currentYear, month);
        for (int i=0; i<monthDays; i++) {
            // Timestamps are in seconds, so each cell steps forward by 86400. The int product
            // peaks at 30*86400 = 2,592,000, which fits in an int.
            long tempTimestamp = firstDayOfCurrentMonth + i*24*60*60;
            ICalendarDate calendarDate = new ICalendarDate();
            calendarDate.setTimeStamp(tempTimestamp);
            calendarDate.setShow(true);
            list.add(calendarDate);
        }
        // Placeholders are inserted at index 0 after the real days are added. If the first day's
        // week value is 4, three hidden cells come before day 1.
        list.addAll(0,getUnShowCalendarDate(dayOfWeekOfCurrentMonth));
        // The adapter keeps a reference to this same list object. That is why setMonthOfYear can
        // refresh it with clear(), add() and notifyDataSetChanged() without creating a new
        // adapter.
        adapter = new ICalendarDateAdapter(context,list);
        gridView.setAdapter(adapter);

        // The first header is built from the current clock time, not from firstDayOfCurrentMonth.
        // It matches the month that was filled above.
        String monthOfYearstr = DateHelper.timestampFormat(System.currentTimeMillis()/1000,"yyyy年MM月");
        monthOfYearTextView.setText(monthOfYearstr);
    }

    private ArrayList<ICalendarDate> getUnShowCalendarDate(int dayOfWeek) {
        ArrayList<ICalendarDate> calendarDateList = new ArrayList<ICalendarDate>();
        // With a week value of 1 or below, the loop adds no cells.
        int num = dayOfWeek - 1;
        for (int i=0; i<num; i++) {
            ICalendarDate calendarDate = new ICalendarDate();
            calendarDate.setShow(false);
            calendarDateList.add(calendarDate);
        }
        return calendarDateList;
    }

    public void setMonthOfYear(long baseTimestamp,int monthOfYear,int selectDayOfMonth) {
        list.clear();
        // The year comes from baseTimestamp, but the month argument can fall outside 1–12. The
        // pager passes base month plus page offset, for example 13 or 0.
        int currentYear = DateHelper.getYear(baseTimestamp);
        long firstDayOfCurrentMonth = DateHelper.getFirstDayOfMonthInTimestamp(currentYear, monthOfYear);
        // Year and month are read back from the computed first-day timestamp rather than taken
        // from the arguments. The day count, the selection test and the header then all follow
        // whichever month the helper resolved.
        int newyear = DateHelper.getYear(firstDayOfCurrentMonth);
        int newMonthOfYear = DateHelper.getMonthOfYear(firstDayOfCurrentMonth);
        int dayOfWeekOfCurrentMonth = DateHelper.getDayOfWeek(firstDayOfCurrentMonth);
        int monthDays = getMonthDays(newyear, newMonthOfYear);
        for (int i=0; i<monthDays; i++) {
            long tempTimestamp = firstDayOfCurrentMonth + i*24*60*60;
            ICalendarDate calendarDate = new ICalendarDate();
            calendarDate.setTimeStamp(tempTimestamp);
            calendarDate.setShow(true);
            int currentDayOfMonth = i + 1;
            // The selection is rebuilt from TempValue, not from the previous list contents. A day
            // picked on another page stays marked when this page is rebuilt for that month.
            if (currentDayOfMonth == TempValue.ICALENDAR_DAY_OF_MONTH &&
                    TempValue.ICALENDAR_YEAR == newyear &&
                    TempValue.ICALENDAR_MONTH == newMonthOfYear) {
                calendarDate.setSelected(true);
            }
            list.add(calendarDate);
        }
        list.addAll(0,getUnShowCalendarDate(dayOfWeekOfCurrentMonth));
        // This relies on the adapter that initViews created over the same list. If the list object
        // were replaced, the adapter would keep showing the old data.
        adapter.notifyDataSetChanged();

        String monthOfYearstr = DateHelper.timestampFormat(firstDayOfCurrentMonth,"yyyy年MM月");
        monthOfYearTextView.setText(monthOfYearstr);
    }

    /**
     * The default is 30 days, which covers April, June, September and November. For February, 2024
     * and 2000 give 29, while 1900 and 2023 give 28.
     */
    private int getMonthDays(int year, int month) {
        int monthDays = 30;
        if (month == 1 ||
                month == 3 ||
                month == 5 ||
                month == 7 ||
                month == 8 ||
                month == 10 ||
                month == 12) {
            monthDays = 31;
        }else if (2 == month) {
            // February has 29 days in leap years
            boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
            monthDays = leapYear ? 29 : 28;
        }
        return monthDays;
    }
}
