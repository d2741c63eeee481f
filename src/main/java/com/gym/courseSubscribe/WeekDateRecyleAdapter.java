/*
 * Lays out one week as seven equal-width day cells in a horizontal RecyclerView, each showing a
 * weekday character and the day of month, with the selected day highlighted. Tapping a cell moves
 * the selection to it, stores its weekday in TempValue.DAY_OF_WEEK and broadcasts its timestamp.
 * That broadcast is how other code learns which day was picked, and WeekDateSubItemLayoutView
 * reads the stored weekday to choose the selected day when it builds a week.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class WeekDateRecyleAdapter extends RecyclerView.Adapter<WeekDateRecyleAdapter.MHolder> {

    /**
     * Indexed by adapter position, so position 0 must be Sunday, and a list longer than seven
     * dates would throw here.
     */
    private static final String[] dayOfWeeks = {"日", "一", "二", "三", "四", "五", "六"};

    public class MHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLayout = null;
        private CustomFontTextView dayOfWeekTextView = null;
        private CustomFontDigitTextView dayOfMonthTextView = null;
        private CustomFontTextView lineTextView = null;

        public MHolder(View view) {
            super(view);
            topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
            dayOfWeekTextView = (CustomFontTextView) view.findViewById(R.id.day_of_week_textView);
            dayOfMonthTextView = (CustomFontDigitTextView) view.findViewById(R.id.day_of_month_textView);
            lineTextView = (CustomFontTextView) view.findViewById(R.id.line_textView);
        }
    }

    private Context context = null;
    private ArrayList<WeekDate> list = null;
    private int itemWidht = 0;
    /**
     * color_3 marks the selected day; color_1 and color_2 colour the weekday and the day of month
     * when a day is not selected.
     */
    private int color_1 = 0, color_2 = 0, color_3 = 0;
    /**
     * One Intent is reused for every tap, and putExtra overwrites the previous timestamp each
     * time.
     */
    private Intent timestampIntent = null;

    public WeekDateRecyleAdapter(Context context, ArrayList<WeekDate> list) {
        this.context = context;
        this.list = list;
        int screenWidth = DeviceInfo.getScreenWith(context);
        int padding = DeviceInfo.dip2px(context, 47f);
        // Seven cells share the screen width left after 47 dip, and integer division drops the
        // remainder. For example, 1080 px with 141 px of padding gives 939 / 7 = 134 px per cell.
        itemWidht = (screenWidth - padding) / 7;
        color_1 = context.getResources().getColor(R.color.c13);
        color_2 = context.getResources().getColor(R.color.c12);
        color_3 = context.getResources().getColor(R.color.c1);
        timestampIntent = new Intent();
        timestampIntent.setAction("LD_gym_timestampSelected");
    }

    @Override
    public MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.week_date_recyle_adapter_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A fixed width and height replace the inflated values so that seven cells fill the row.
        params.width = itemWidht;
        params.height = DeviceInfo.dip2px(context, 60f);
        view.setLayoutParams(params);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(MHolder holder, int position) {
        final WeekDate weekDate = list.get(position);
        final long timestamp = weekDate.getTimeStamp();
        boolean isSelected = weekDate.isSelected();
        holder.dayOfWeekTextView.setText(dayOfWeeks[position]);
        // Timestamps are in seconds, matching WeekDateSubItemLayoutView, which steps them by 86400
        // per day.
        holder.dayOfMonthTextView.setText(String.valueOf(DateHelper.getDayOfMonth(timestamp)));
        holder.lineTextView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.dayOfWeekTextView.setTextColor(isSelected ? color_3 : color_1);
        holder.dayOfMonthTextView.setTextColor(isSelected ? color_3 : color_2);

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one selected day, and the full
                // notifyDataSetChanged repaints both the old and the new selection.
                for (WeekDate temp : list) {
                    temp.setSelected(false);
                }
                weekDate.setSelected(true);
                notifyDataSetChanged();
                // Stored globally so that a week built later by WeekDateSubItemLayoutView selects
                // the same weekday.
                TempValue.DAY_OF_WEEK = DateHelper.getDayOfWeek(timestamp);
                timestampIntent.putExtra("timestamp", timestamp);
                // Sent as an ordinary broadcast with action LD_gym_timestampSelected and a long
                // extra named timestamp, so receivers must read it as a long.
                context.sendBroadcast(timestampIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
