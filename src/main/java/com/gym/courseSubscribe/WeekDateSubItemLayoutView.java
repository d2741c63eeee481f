/*
 * Shows a single week of dates in a horizontal RecyclerView backed by WeekDateRecyleAdapter.
 * Creating the view resets TempValue.DAY_OF_WEEK to today's weekday. setWeekOfYear then rebuilds
 * the seven WeekDate entries for a given week. When the select line is enabled, it also marks the
 * day matching TempValue.DAY_OF_WEEK and broadcasts that day's timestamp with the same action the
 * adapter uses on tap.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.util.ILog;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

public class WeekDateSubItemLayoutView extends BaseRelativeLayout {

    private RecyclerView recyclerView = null;
    private ArrayList<WeekDate> list = new ArrayList<>();
    private WeekDateRecyleAdapter adapter = null;
    private Intent timestampIntent = null;
    private boolean showWeekSelectLine = true;//是否显示周选中下划线

    public WeekDateSubItemLayoutView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.week_date_sub_item_layout_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WeekDateRecyleAdapter(context, list);
        recyclerView.setAdapter(adapter);
        // Seconds since the epoch, the unit the date helpers and the day offsets below use. Every
        // new instance overwrites the shared weekday with today's.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        TempValue.DAY_OF_WEEK = DateHelper.getDayOfWeek(currentTimestamp);

        timestampIntent = new Intent();
        timestampIntent.setAction("LD_gym_timestampSelected");
    }

    /**
     * Call this before setWeekOfYear, because it only affects weeks built afterwards.
     */
    public void setShowWeekSelectLine(boolean showWeekSelectLine) {
        this.showWeekSelectLine = showWeekSelectLine;
    }

    public void setWeekOfYear(long timestamp, int weekOfYear) {
        list.clear();
        int year = DateHelper.getYear(timestamp);
        ILog.e("-----------周开始时间S----: " + year + "   :  " + weekOfYear);
        // The week number is read against the year of the passed timestamp.
        long weekStartTimestamp = DateHelper.getWeekStartTimestamp(year, weekOfYear);
        ILog.e("-----------周开始时间----: " + DateHelper.timestampFormat(weekStartTimestamp, "yyyy-MM-dd HH:mm:ss"));
        for (int i = 0; i < 7; i++) {
            WeekDate weekDate = new WeekDate();
            // 86400 seconds per day; for example, i = 2 gives weekStart + 172800, the third day.
            // The int product peaks at 518400, so it cannot overflow.
            long weekTimestamp = weekStartTimestamp + i * 24 * 60 * 60;//24小时 * 60分钟 * 60秒
            weekDate.setTimeStamp(weekTimestamp);
            if (showWeekSelectLine) {
                // Day i counts as weekday i + 1, so Calendar.SUNDAY (1) selects the first entry,
                // and a DAY_OF_WEEK of 3 selects i = 2.
                boolean isSelected = TempValue.DAY_OF_WEEK == (i + 1);
                weekDate.setSelected(isSelected);
                if (isSelected) {
                    timestampIntent.putExtra("timestamp", weekDate.getTimeStamp());
                    // The broadcast goes out while the list is still being built, before the
                    // adapter is refreshed.
                    context.sendBroadcast(timestampIntent);
                }
            } else {
                weekDate.setSelected(false);
            }
            list.add(weekDate);
        }
        // A single refresh runs after all seven entries are added.
        adapter.notifyDataSetChanged();
    }
}
