/*
 * Draws each day cell of a month grid and handles taps on it. Hidden placeholder cells show no
 * number. A selected cell gets a circle background. Other cells are colored to mark today's date.
 * A tap on a visible cell moves the selection to that cell and records its year, month and day in
 * the static TempValue fields. It then broadcasts the action "icalendarTimestampCHg" with the
 * cell's timestamp, which ICalendarLayoutView listens for.
 */
package com.gym.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseSubscribe.TempValue;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.List;

public class ICalendarDateAdapter extends IBaseAdapter<ICalendarDate> {

    private int color_1 = 0;
    private int color_2 = 0;
    private int color_3 = 0;
    private String cyyyyMMdd = null;
    private Intent timestampIntent = null;

    public ICalendarDateAdapter(Context context,List<ICalendarDate> dataList) {
        super(context, dataList,R.layout.icalendar_date_adapter_view);
        // Colors are looked up once per adapter rather than on every getConvertView call.
        color_1 = context.getResources().getColor(R.color.c12);
        color_2 = context.getResources().getColor(R.color.c10);
        color_3 = context.getResources().getColor(R.color.c1);
        long currentMillis = System.currentTimeMillis();
        long currentTimestamp = currentMillis / 1000;
        // Today's date string is fixed when the adapter is built. The today color therefore marks
        // the creation day even if the adapter outlives midnight.
        cyyyyMMdd = DateHelper.timestampFormat(currentTimestamp,"yyyy-MM-dd");
        // A single Intent is reused for every tap. Its "timestamp" extra is overwritten before
        // each broadcast.
        timestampIntent = new Intent();
        timestampIntent.setAction("icalendarTimestampCHg");
    }

    @Override
    public void getConvertView(View convertView, final List<ICalendarDate> dates, int position) {
        RelativeLayout topLayout = (RelativeLayout) ViewHolder.getView(convertView,R.id.icalendar_top_layout);
        final CustomFontTextView dayOfMonthTextView = (CustomFontTextView) ViewHolder.getView(convertView,R.id.dayOfmonth_textView);

        // The cell state is captured in final locals so that the click listener below sees the
        // values for this position.
        final ICalendarDate calendarDate = dates.get(position);
        final boolean show = calendarDate.isShow();
        final long timestamp = calendarDate.getTimeStamp();
        final boolean selected = calendarDate.isSelected();

        int dayOfMonth = 0;
        if (show) {
            dayOfMonth = DateHelper.getDayOfMonth(timestamp);
        }
        dayOfMonthTextView.setText(show ? String.valueOf(dayOfMonth) : "");

        if (selected) {
            dayOfMonthTextView.setBackgroundResource(R.drawable.c1_circle_selector);
            dayOfMonthTextView.setTextColor(color_2);
        }else{
            if (show) {
                dayOfMonthTextView.setBackgroundResource(R.drawable.icalendar_item_selector);
            }else{
                dayOfMonthTextView.setBackgroundColor(context.getResources().getColor(R.color.c10));
            }
            // Dates are compared as "yyyy-MM-dd" strings, so any timestamp within today matches,
            // whatever its time of day.
            String tstr = DateHelper.timestampFormat(timestamp,"yyyy-MM-dd");
            dayOfMonthTextView.setTextColor(tstr.equals(cyyyyMMdd) ? color_3 : color_1);
        }

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on placeholder cells do nothing, so a blank cell can never become selected.
                if (!show) {
                    return;
                }
                // Clearing covers every date in this page's list. It must happen before
                // notifyDataSetChanged so that only one cell is redrawn as selected.
                for (ICalendarDate date : dates) {
                    date.setSelected(false);
                }
                calendarDate.setSelected(true);
                notifyDataSetChanged();
                // Storing the pick in TempValue lets ICalendarContentLayoutView.setMonthOfYear
                // mark it again when a page is rebuilt for this month.
                TempValue.ICALENDAR_YEAR = DateHelper.getYear(timestamp);
                TempValue.ICALENDAR_MONTH = DateHelper.getMonthOfYear(timestamp);
                TempValue.ICALENDAR_DAY_OF_MONTH = DateHelper.getDayOfMonth(timestamp);

                timestampIntent.putExtra("timestamp",timestamp);
                context.sendBroadcast(timestampIntent);
            }
        });
    }
}
