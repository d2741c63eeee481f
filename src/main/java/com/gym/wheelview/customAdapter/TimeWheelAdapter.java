/*
 * Supplies wheel rows for a list of days, labelling each by how far its day-of-year is from the
 * day the adapter was built.
 */
package com.gym.wheelview.customAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.publicView.MonthDayItem;
import com.gym.util.ViewHolder;
import com.gym.wheelview.adapter.AbstractWheelAdapter;
import com.utils.lib.ss.common.DateHelper;

import java.util.List;

public class TimeWheelAdapter extends AbstractWheelAdapter {
	
	private Context context = null;
	private List<MonthDayItem>  list = null;
	
	/**
	 * Current day-of-year, taken once at construction, so labels stay relative to that day for the
	 * adapter's lifetime.
	 */
	private int dayOfYear = 0;

	public TimeWheelAdapter(Context context, List<MonthDayItem> list) {
		this.context = context;
		this.list = list;
		dayOfYear = DateHelper.getDayOfYear(System.currentTimeMillis());
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (null == convertView)
			convertView = LayoutInflater.from(context).inflate(R.layout.time_wheel_adapter_view, null);
		
		CustomFontTextView textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.textView);
		MonthDayItem item = list.get(index);
		
		long timeStamp = item.getTimeStamp();
		
		int i_dayOfYear = DateHelper.getDayOfYear(timeStamp);
		// A distance of 0, 1 or 2 gets a fixed label for that day, the next or the one after; for
		// example day 100 against a stored 98 gives 2.
		int distance_day = i_dayOfYear - dayOfYear;
		if(distance_day == 0)
			textView.setText("今天");
		else if(1 == distance_day)
			textView.setText("明天");
		else if(2 == distance_day)
			textView.setText("后天");
		else {
			// Other days show month-day, a space, then the day-of-week string from DateHelper.
			StringBuilder sb = new StringBuilder();
			String md = DateHelper.timestampFormat(timeStamp, "MM-dd");
			sb.append(md).append(" ");
			String day = DateHelper.getDayOfWeekString(timeStamp);
			sb.append(day);
			String text = sb.toString();
			textView.setText(text);
		}
		
		return convertView;
	}

}
