/*
 * Lets the user pick a date and time with three wheels: a day from a supplied list, an hour and a
 * minute. setDayList copies the days and a starting timestamp, then initWheelViews builds all
 * three wheels, starting each on the part of that timestamp it matches. Listeners track the chosen
 * day and minute text, and choosing hour 21 rebuilds the minute wheel with fewer choices.
 * getTimestamp joins the three choices into a "yyyy-MM-dd HH:mm" string and parses it back to
 * milliseconds.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.publicView.MonthDayItem;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.custom.TextWheelView.OnWeelChangeListener;
import com.gym.wheelview.customAdapter.TimeWheelAdapter;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeWheelView extends BaseRelativeLayout {
	
	private WheelView dayTimeWheelView = null;
	
	private TextWheelView hourWheelView = null;
	
	private TextWheelView minuteWheelView = null;
	
	/**
	 * Copy of the caller's days; setDayList clears and refills it, so the adapter and day listener
	 * read this same instance.
	 */
	private List<MonthDayItem> list = new ArrayList<MonthDayItem>();
	/**
	 * Day behind the day wheel's current item; getTimestamp takes its date part from here.
	 */
	private MonthDayItem c_dayItem = null;
	private long timestamp = 0;
	
	/**
	 * Last minute text seen, offered as the wanted selection when the minute wheel is rebuilt
	 * after an hour change.
	 */
	private String minute_text = null;
	
	public TimeWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimeWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimeWheelView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.time_wheel_view, this);
		dayTimeWheelView = (WheelView) this.findViewById(R.id.day_time_wheelView);
		
		hourWheelView = (TextWheelView) this.findViewById(R.id.hour_wheelView);
		
		minuteWheelView = (TextWheelView) this.findViewById(R.id.minute_wheelView);
	}
	
	/**
	 * Must run before getTimestamp, which reads c_dayItem set during this call.
	 */
	public void setDayList(List<MonthDayItem> list, long timeStamp) {
		this.list.clear();
		this.list.addAll(list);
		timestamp = timeStamp;
		initWheelViews();
	}
	
	private void initWheelViews() {
		TimeWheelAdapter adapter = new TimeWheelAdapter(context, list);
		int size = list.size();
		int day = DateHelper.getDayOfYear(timestamp);
		int position = 0;
		// Finds the first day whose day-of-year matches the timestamp; with no match the wheel
		// starts at index 0.
		for(int i = 0; i < size; i++) {
			MonthDayItem item = list.get(i);
			int i_day = DateHelper.getDayOfYear(item.getTimeStamp());
			if(day == i_day) {
				position = i;
				break;
			}
		}
		
		// Holds the initially displayed day (or the initial timestamp when the list is empty) until
		// the day wheel changes, so getTimestamp works before any scroll.
		c_dayItem = size > 0 ? list.get(position) : new MonthDayItem(timestamp, false);
		dayTimeWheelView.setViewAdapter(adapter);
		dayTimeWheelView.setVisibleItems(5);
		dayTimeWheelView.setCurrentItem(position);
		dayTimeWheelView.addChangingListener(new TimeWheelChgListener(list));
		
		String hour = DateHelper.timestampFormat(timestamp, "HH");
		ArrayList<String> hour_list = new ArrayList<String>();
		// Builds 24 two-digit hours, "00" to "23"; values below 10 get a leading zero, so 7
		// becomes "07".
		for(int i = 0; i < 24; i++) {
			String txt = null;
			if(i < 10)
				txt = "0" + String.valueOf(i);
			else
				txt = String.valueOf(i);
			hour_list.add(txt);
		}
		hourWheelView.setDataList(hour_list, hour);
		hourWheelView.setOnWeelChangeListener(new HourWheelChgListener());
		
		String minute = DateHelper.timestampFormat(timestamp, "mm");
		minute_text = minute;
		ArrayList<String> minute_list = new ArrayList<String>();
		// Minutes go in steps of 5, giving 12 entries from "00" to "55".
		for(int i = 0; i < 60; i += 5) {
			String txt = null;
			if(i < 10)
				txt = "0" + String.valueOf(i);
			else
				txt = String.valueOf(i);
			minute_list.add(txt);
		}
		minuteWheelView.setDataList(minute_list, minute);
		minuteWheelView.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		minuteWheelView.setOnWeelChangeListener(new OnWeelChangeListener() {
			
				@Override
				public void onWeelChanged(String text, int txtSize, int position) {
					minute_text = text;
				}
			});
	}
	
	/**
	 * Rebuilds the minute wheel with either the 12 five-minute entries or just "00", passing
	 * minute_text as the wanted selection.
	 */
	private void initMinuteView(boolean isfull) {
		ArrayList<String> minute_list = new ArrayList<String>();
		if(isfull) {
			for(int i = 0; i < 60; i += 5) {
				String txt = null;
				if(i < 10)
					txt = "0" + String.valueOf(i);
				else
					txt = String.valueOf(i);
				minute_list.add(txt);
			}
		} else {
			minute_list.add("00");
		}
		minuteWheelView.setDataList(minute_list, minute_text);
		minuteWheelView.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	
	private class TimeWheelChgListener implements OnWheelChangedListener {
		
		private List<MonthDayItem> list = null;

		public TimeWheelChgListener(List<MonthDayItem> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			// Only the day is tracked here; hour and minute are read from their wheels when
			// getTimestamp runs.
			c_dayItem = list.get(newValue);
		}
		
	}
	
	private class HourWheelChgListener implements OnWeelChangeListener {

		@Override
		public void onWeelChanged(String text, int txtSize, int position) {
			// hour 21 only offers minute "00"
			boolean isFull = true;
			if(text.equals("21"))
				isFull = false;
			
			initMinuteView(isFull);

		}
		
	}
	
	public long getTimestamp() {
		StringBuilder sb = new StringBuilder();
		String date = DateHelper.timestampFormat(c_dayItem.getTimeStamp(), "yyyy-MM-dd");
		sb.append(date).append(" ");
		
		// Hour and minute come from the wheels' current text, so with hour "09" and minute "05"
		// the string ends in " 09:05".
		String hour = hourWheelView.getText();
		sb.append(hour).append(":");
		
		String minute = minuteWheelView.getText();
		sb.append(minute);
		date = sb.toString();
		
		// Parsed with the same pattern it was built in, giving epoch milliseconds.
		return DateHelper.dateFormatString2Date(date, "yyyy-MM-dd HH:mm").getTime();
	}
	

}
