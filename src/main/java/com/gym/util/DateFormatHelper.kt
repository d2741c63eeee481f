/*
 * Turns a timestamp into short relative labels by comparing its calendar day and year with now
 * through DateHelper. Both patterns read the current time on each call, so results change as the
 * day rolls over.
 */
package com.gym.util

import com.utils.lib.ss.common.DateHelper

class DateFormatHelper {
    companion object {
        // 今天: HH:mm，明天: 明天，昨天: 昨天 HH:mm，其他: 不同年份 yyyy-MM-dd HH:mm，同年 MM-dd HH:mm
        fun formatPattern1(timeStamp: Long): String {
            val curYear = DateHelper.getYear(System.currentTimeMillis())
            val targetYear = DateHelper.getYear(timeStamp)
            val curDayMillis = DateHelper.getDayStartTimestamp(System.currentTimeMillis())
            val targetDayMillis = DateHelper.getDayStartTimestamp(timeStamp)

            // The same day start means today, so only the time is shown, for example "09:30".
            if (targetDayMillis == curDayMillis) {
                return DateHelper.timestampFormat(timeStamp, "HH:mm").toString()
            } else if (curDayMillis < targetDayMillis) {
                // The year check runs before the tomorrow check. So a timestamp on 1 January of
                // next year, seen on 31 December, gives the full date, not "明天".
                if (curYear != targetYear) {
                    return DateHelper.timestampFormat(timeStamp, "yyyy-MM-dd HH:mm").toString()
                } else {
                    // Tomorrow means the day starts differ by exactly 24 * 60 * 60 in the units
                    // that DateHelper.getDayStartTimestamp returns.
                    if (targetDayMillis - curDayMillis == 24 * 60 * 60L) {
                        return "明天"
                    } else {
                        return DateHelper.timestampFormat(timeStamp, "MM-dd HH:mm").toString()
                    }
                }
            } else {
                // The yesterday check runs before the year check, so on 1 January a time on 31
                // December still reads "昨天 HH:mm".
                if (curDayMillis - targetDayMillis == 24 * 60 * 60L) {
                    return "昨天 ${DateHelper.timestampFormat(timeStamp, "HH:mm")}"
                } else if (curYear != targetYear) {
                    if (curYear > targetYear) {
                        return DateHelper.timestampFormat(timeStamp, "yyyy-MM-dd HH:mm").toString()
                    } else {
                        return DateHelper.timestampFormat(timeStamp, "yyyy-MM-dd HH:mm").toString()
                    }
                } else {
                    return DateHelper.timestampFormat(timeStamp, "MM-dd HH:mm").toString()
                }
            }
        }

        // 今天: HH:mm，昨天: 昨天，其他: 不同年份 yyyy-MM-dd，同年 MM-dd
        fun formatPattern2(timeStamp: Long): String {
            val curYear = DateHelper.getYear(System.currentTimeMillis())
            val targetYear = DateHelper.getYear(timeStamp)
            val curDayMillis = DateHelper.getDayStartTimestamp(System.currentTimeMillis())
            val targetDayMillis = DateHelper.getDayStartTimestamp(timeStamp)

            if (targetDayMillis == curDayMillis) {
                return DateHelper.timestampFormat(timeStamp, "HH:mm").toString()
            } else if (curDayMillis - targetDayMillis == 24 * 60 * 60L) {
                return "昨天"
            } else {
                return if (curYear != targetYear)
                    DateHelper.timestampFormat(timeStamp, "yyyy-MM-dd").toString()
                else {
                    DateHelper.timestampFormat(timeStamp, "MM-dd").toString()
                }
            }
        }
    }

}
