package com.gym.util;

import com.utils.lib.ss.common.DateHelper;

public class DateUtil {

	/** 今天显示"今天"，今年显示 MM-dd，其他年份显示 yyyy-MM-dd */
	public static String formatSpecialTime(long timestamp) {
		if (DateHelper.isCurrentDay(timestamp)) {
			return "今天";
		}
		if (DateHelper.getYear(timestamp) == DateHelper.getYear()) {
			return DateHelper.timestampFormat(timestamp, "MM-dd");
		}
		return DateHelper.timestampFormat(timestamp, "yyyy-MM-dd");
	}

	/** 秒 -> HH:mm:ss */
	public static String secondsFormatHours(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** 秒 -> mm:ss(分钟可超过60) */
	public static String secondsFormatHours1(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 秒 -> 不足一小时 mm:ss，否则 HH:mm:ss */
	public static String secondsFormatHours2(int seconds) {
		return seconds < 3600 ? secondsFormatHours1(seconds) : secondsFormatHours(seconds);
	}
}
