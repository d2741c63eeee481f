/*
 * Builds a three-wheel year, month and day picker and keeps the chosen date in c_year, c_month and
 * c_day. Callers set a starting date with setDate and then call startInit, which fills the wheels
 * from those fields; calling startInit first builds the wheels from zeros. Each wheel's change
 * listener writes its picked value back into the shared fields. When scrolling stops on the year
 * or month wheel, the day wheel is rebuilt so its length matches the month. getYear, getMonth and
 * getDay read the fields.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.OnWheelScrollListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.customAdapter.DigitAdapter;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 日期选择器界面 只有年，月，日
 */
public class DateWheelview extends BaseRelativeLayout {

	private WheelView yearWheelView = null;

	private WheelView monthWheelView = null;

	private WheelView dayWheelView = null;

	private int c_year;
	private int c_month;
	private int c_day;

	public DateWheelview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public DateWheelview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public DateWheelview(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.date_wheel_view, this);
		yearWheelView = (WheelView) findViewById(R.id.year_wheelView);
		monthWheelView = (WheelView) findViewById(R.id.month_wheelView);
		dayWheelView = (WheelView) findViewById(R.id.day_wheelView);
	}

	/**
	 * A zero in any argument is replaced by that part of today's date, so setDate(0, 0, 0) starts
	 * on today.
	 */
	public void setDate(int year, int month, int day) {
		this.c_year = year;
		this.c_month = month;
		this.c_day = day;
		if (year == 0) {
			this.c_year = DateHelper.getYear();
		}
		if (c_month == 0) {
			this.c_month = DateHelper.getMonthOfYear();
		}
		if (c_day == 0) {
			this.c_day = DateHelper.getDayOfMonth(System.currentTimeMillis());
		}
	}

	public void startInit() {
		initWheelViews();
	}

	private void initWheelViews() {
		int c_yearIndex = 0;

		int max_year = DateHelper.getYear();
		// The year list runs newest first, from the current year down through 69 years back, which
		// gives 70 entries.
		int min_year = max_year - 70;
		ArrayList<Integer> yearList = new ArrayList<Integer>();
		for (int i = max_year; i > min_year; i--) {
			yearList.add(i);
		}
		// A year in range maps to its distance from the newest year, e.g. three years back gives
		// index 3; other years fall back to index 0.
		if (c_year >= min_year && c_year <= max_year) {
			c_yearIndex = max_year - c_year;
		}

		DigitAdapter digitAdapter = new DigitAdapter(context, yearList);
		yearWheelView.setViewAdapter(digitAdapter);
		yearWheelView.setVisibleItems(5);
		yearWheelView.setCurrentItem(c_yearIndex);
		yearWheelView.addChangingListener(new YearWheelChangeListener(yearList));
		// Finishing a scroll on the year wheel also rebuilds the day wheel, because February's
		// length depends on c_year.
		yearWheelView.addScrollingListener(new MonthWheelScrollListener());

		digitAdapter.setUnitText("年");
		digitAdapter.setTextGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);

		ArrayList<Integer> monthList = new ArrayList<Integer>();
		for (int i = 1; i < 13; i++) {
			monthList.add(i);
		}
		int c_monthIndex = 0;
		// Months are stored 1 to 12 but the wheel is zero-based, so month 5 selects index 4; any
		// other value selects January.
		if (c_month >= 1 && c_month <= 12) {
			c_monthIndex = c_month - 1;
		}
		digitAdapter = new DigitAdapter(context, monthList);
		monthWheelView.setViewAdapter(digitAdapter);
		monthWheelView.setVisibleItems(5);
		monthWheelView.setCurrentItem(c_monthIndex);
		monthWheelView
				.addChangingListener(new MonthWheelChangeListener(monthList));
		monthWheelView.addScrollingListener(new MonthWheelScrollListener());
		digitAdapter.setUnitText("月");
		digitAdapter.setTextGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		digitAdapter.setPadding(DeviceInfo.dip2px(context,20), 0, 0, 0);

		int c_dayIndex = 0;
		// dayList is one shared list filled in place, so the listener built below still sees the
		// current days after onMonthScrollChanged refills it.
		dayList.clear();
		int dayCount = getDayCountOfMonth(c_month);

		for (int i = 1; i <= dayCount; i++) {
			dayList.add(i);
		}
		// A day past the month's end is clamped to the last day, e.g. day 31 in a 30-day month
		// gives index 29; a zero day selects index 0.
		if (c_day >= 1) {
			if (c_day > dayCount) {
				c_dayIndex = dayCount - 1;
			} else {
				c_dayIndex = c_day - 1;
			}
		}
		dayAdapter = new DigitAdapter(context, dayList);
		dayWheelView.setViewAdapter(dayAdapter);
		dayWheelView.setVisibleItems(5);
		dayWheelView.setCurrentItem(c_dayIndex);
		dayWheelView.addChangingListener(new DayWheelChangeListener(dayList));
		dayAdapter.setUnitText("日");
		dayAdapter.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	class MonthWheelScrollListener implements OnWheelScrollListener {

		@Override
		public void onScrollingStarted(HorizontalWheelView wheel) {

		}

		@Override
		public void onScrollingFinished(HorizontalWheelView wheel) {
			onMonthScrollChanged(c_month);
		}

	}

	/**
	 * Rebuilds the day wheel for the stored c_month and c_year, keeping c_day if it fits and
	 * otherwise moving to the last day; only a new adapter is set, and the change listener from
	 * initWheelViews stays attached.
	 */
	private void onMonthScrollChanged(int month) {
		int dayCount = getDayCountOfMonth(c_month);
		int c_dayIndex = 0;
		dayList.clear();
		for (int i = 1; i <= dayCount; i++) {
			dayList.add(i);
		}
		if (c_day >= 1) {
			if (c_day > dayCount) {
				c_dayIndex = dayCount - 1;
			} else {
				c_dayIndex = c_day - 1;
			}
		}

		dayAdapter = new DigitAdapter(context, dayList);
		dayWheelView.setViewAdapter(dayAdapter);
		dayWheelView.setVisibleItems(5);
		dayWheelView.setCurrentItem(c_dayIndex);
		dayAdapter.setUnitText("日");
		dayAdapter.setTextGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
	}

	class YearWheelChangeListener implements OnWheelChangedListener {

		private ArrayList<Integer> list = null;

		public YearWheelChangeListener(ArrayList<Integer> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			// newValue is the wheel index, mapped through the list to the actual year.
			c_year = list.get(newValue);
		}
	}

	class MonthWheelChangeListener implements OnWheelChangedListener {
		private ArrayList<Integer> list = null;

		public MonthWheelChangeListener(ArrayList<Integer> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			c_month = list.get(newValue);
		}

	}

	private DigitAdapter dayAdapter = null;
	private ArrayList<Integer> dayList = new ArrayList<Integer>();

	class DayWheelChangeListener implements OnWheelChangedListener {
		private ArrayList<Integer> list = null;

		public DayWheelChangeListener(ArrayList<Integer> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			c_day = list.get(newValue);
		}
	}

	/**
	 * Applies the Gregorian leap-year rule to the c_year field, so 2000 gives 29 days and 1900
	 * gives 28; any month outside the 31-day set, including 0, gets 30.
	 */
	private int getDayCountOfMonth(int month) {
		if (month == 2) {
			if ((c_year % 4 == 0 && c_year % 100 != 0) || c_year % 400 == 0) {
				return 29;
			}
			return 28;
		}
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			return 31;
		}
		return 30;
	}

	public int getYear() {
		return c_year;
	}

	public int getMonth() {
		return c_month;
	}

	public int getDay() {
		return c_day;
	}

}
