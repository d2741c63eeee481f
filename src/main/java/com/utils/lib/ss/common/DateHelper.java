/*
 * Date helpers built on the default-zone Calendar and SimpleDateFormat. Every timestamp input
 * passes through toMillis, which accepts either seconds or milliseconds. Computed instants come
 * back as seconds or Dates, while the getters return Calendar fields. Day, week and month
 * boundaries zero the time fields with dayStart and then set or add calendar fields. End instants
 * are the next boundary minus one second. Month arguments are 1-based and are shifted to
 * Calendar's 0-based months internally.
 */
package com.utils.lib.ss.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：传入的时间戳可以是秒(10位)或毫秒(13位)，返回的时间戳均为秒
 */
public class DateHelper {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is Calendar.SUNDAY, which has the value 1.
	 */
	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** 秒或毫秒 -> 毫秒 */
	private static long toMillis(long timestamp) {
		// Values below 10^11 are taken as seconds and multiplied by 1000. For example, 86400
		// becomes 86,400,000 ms. Larger values, such as System.currentTimeMillis(), pass through
		// unchanged.
		return timestamp < 100000000000L ? timestamp * 1000L : timestamp;
	}

	private static Calendar calendar(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(toMillis(timestamp));
		return calendar;
	}

	/** 当天0点 */
	private static Calendar dayStart(Calendar calendar) {
		// Mutates the given Calendar in place and returns the same instance for chaining.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static long seconds(Calendar calendar) {
		// Integer division drops the millisecond part.
		return calendar.getTimeInMillis() / 1000L;
	}

	public static String timestampFormat(long timestamp, String format) {
		return new SimpleDateFormat(format).format(new Date(toMillis(timestamp)));
	}

	public static String dateFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static Date dateFormatString2Date(String date) {
		return dateFormatString2Date(date, "yyyy-MM-dd");
	}

	public static Date dateFormatString2Date(String date, String format) {
		try {
			// Each call creates a new SimpleDateFormat, so calls never share one parser across
			// threads.
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 日期字符串 -> 秒 */
	public static long dateFormatString2Timestamp(String date, String format) {
		Date d = dateFormatString2Date(date, format);
		// A string that fails to parse gives 0, not an exception.
		return d == null ? 0 : d.getTime() / 1000L;
	}

	public static long getDayStartTimestamp(long timestamp) {
		return seconds(dayStart(calendar(timestamp)));
	}

	/** monthOfYear: 1-12 */
	public static long getDayStartTimestamp(int year, int monthOfYear, int dayOfMonth) {
		// The time fields are zeroed first. set(year, month, day) changes only the date fields, so
		// the result stays at midnight.
		Calendar calendar = dayStart(Calendar.getInstance());
		calendar.set(year, monthOfYear - 1, dayOfMonth);
		return seconds(calendar);
	}

	/** 当天23:59:59 */
	public static long getDayEndTimestamp(long timestamp) {
		// Adds 86,399 seconds to the day's start. A day longer or shorter than 24 hours, such as a
		// daylight-saving change, does not end at 23:59:59.
		return getDayStartTimestamp(timestamp) + 24 * 60 * 60 - 1;
	}

	/** days天前的0点 */
	public static long getDayStartTimestampBefore(long timestamp, int days) {
		Calendar calendar = dayStart(calendar(timestamp));
		// Counts back in calendar days from that day's midnight; a negative value for days moves
		// forward.
		calendar.add(Calendar.DAY_OF_YEAR, -days);
		return seconds(calendar);
	}

	public static boolean isCurrentDay(long timestamp) {
		// currentTimeMillis has more than 10^11 ms, so toMillis leaves it as milliseconds.
		return getDayStartTimestamp(timestamp) == getDayStartTimestamp(System.currentTimeMillis());
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getYear(long timestamp) {
		return calendar(timestamp).get(Calendar.YEAR);
	}

	/** 1-12 */
	public static int getMonthOfYear() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getMonthOfYear(long timestamp) {
		return calendar(timestamp).get(Calendar.MONTH) + 1;
	}

	public static int getDayOfMonth(long timestamp) {
		return calendar(timestamp).get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfYear(long timestamp) {
		return calendar(timestamp).get(Calendar.DAY_OF_YEAR);
	}

	/** 1-7，周日为1 */
	public static int getDayOfWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	public static int getDayOfWeek(long timestamp) {
		return calendar(timestamp).get(Calendar.DAY_OF_WEEK);
	}

	public static String getDayOfWeekString(long timestamp) {
		// Uses the DAY_OF_WEEK range 1 to 7, mapped to indexes 0 to 6.
		return WEEK_DAYS[getDayOfWeek(timestamp) - 1];
	}

	public static int getHourOfDay(long timestamp) {
		return calendar(timestamp).get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinuteOfHour(long timestamp) {
		return calendar(timestamp).get(Calendar.MINUTE);
	}

	public static int getWeekOfYear() {
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	}

	public static int getWeekOfYear(long timestamp) {
		return calendar(timestamp).get(Calendar.WEEK_OF_YEAR);
	}

	/** 本周开始(周日0点) */
	public static long getWeekStartTimestamp(long timestamp) {
		Calendar calendar = dayStart(calendar(timestamp));
		// The week's first day comes from the default locale's Calendar, so the start can be a
		// Sunday or a Monday.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		return seconds(calendar);
	}

	public static long getWeekStartTimestamp(int year, int weekOfYear) {
		return getWeekStartDate(year, weekOfYear).getTime() / 1000L;
	}

	/** 本周结束(周六23:59:59) */
	public static long getWeekEndTimestamp(long timestamp) {
		return getWeekStartTimestamp(timestamp) + 7 * 24 * 60 * 60 - 1;
	}

	/** 今年第weekOfYear周的第一天 */
	public static Date getWeekStartDate(int weekOfYear) {
		return getWeekStartDate(getYear(), weekOfYear);
	}

	public static Date getWeekStartDate(int year, int weekOfYear) {
		Calendar calendar = dayStart(Calendar.getInstance());
		calendar.set(Calendar.YEAR, year);
		// WEEK_OF_YEAR numbering follows the locale's first-day and minimal-days settings, so week
		// 1 can begin in the previous year.
		calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		return calendar.getTime();
	}

	public static Date getWeekEndDate(int weekOfYear) {
		return getWeekEndDate(getYear(), weekOfYear);
	}

	public static Date getWeekEndDate(int year, int weekOfYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getWeekStartDate(year, weekOfYear));
		// The week's first day plus 6 days gives its last day, still at midnight.
		calendar.add(Calendar.DAY_OF_YEAR, 6);
		return calendar.getTime();
	}

	/** 当月第一天0点 */
	public static long getFirstDayOfMonthInTimestamp(int year, int monthOfYear) {
		return getDayStartTimestamp(year, monthOfYear, 1);
	}

	/** 当月最后一天23:59:59 */
	public static long getLastDayOfMonthInTimestamp(int year, int monthOfYear) {
		// monthOfYear + 1 can be 13. That becomes Calendar month index 12, which the lenient
		// Calendar rolls into January of the next year, so subtracting one second gives the last
		// second of the last day of the month.
		return getFirstDayOfMonthInTimestamp(year, monthOfYear + 1) - 1;
	}

	/** yyyy-MM-dd */
	public static String getFirstDayOfMonth(int year, int monthOfYear) {
		return timestampFormat(getFirstDayOfMonthInTimestamp(year, monthOfYear), "yyyy-MM-dd");
	}

	public static String getLastDayOfMonth(int year, int monthOfYear) {
		return timestampFormat(getLastDayOfMonthInTimestamp(year, monthOfYear), "yyyy-MM-dd");
	}

	public static Date getFirstDayOfYear(int year) {
		return new Date(getDayStartTimestamp(year, 1, 1) * 1000L);
	}

	public static Date getLastDayOfYear(int year) {
		// Returns midnight at the start of December 31, not the end of that day.
		return new Date(getDayStartTimestamp(year, 12, 31) * 1000L);
	}

	/** year年第dayOfYear天 */
	public static Date getSomeDayDate(int year, int dayOfYear) {
		Calendar calendar = dayStart(Calendar.getInstance());
		calendar.set(Calendar.YEAR, year);
		// Out-of-range day numbers roll into the next or previous year, because the Calendar is
		// lenient.
		calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
		return calendar.getTime();
	}

	public static String getSomeDayDateFormat(int year, int dayOfYear, String format) {
		return dateFormat(getSomeDayDate(year, dayOfYear), format);
	}

	/** 生日(yyyy-MM-dd) -> 周岁 */
	public static int getAgeByBirthday(String birthday) {
		Date birth = dateFormatString2Date(birthday);
		if (birth == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birth);
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// One year is subtracted while today's day of year is still before the birth day of year.
		// For example, birth day 200 and today 150 subtract one. In leap years the day-of-year
		// numbers shift by one after February.
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	/** 年龄 -> 生日(yyyy-MM-dd)，取今天的月日 */
	public static String age2Birthday(int age) {
		Calendar calendar = Calendar.getInstance();
		// Keeps today's month and day. A February 29 that lands in a non-leap year becomes
		// February 28.
		calendar.add(Calendar.YEAR, -age);
		return dateFormat(calendar.getTime(), "yyyy-MM-dd");
	}
}
