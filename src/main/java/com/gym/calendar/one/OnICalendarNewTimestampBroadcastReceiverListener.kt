package com.gym.calendar.one

/**
 * 新时间戳领的广播接收器
 */
open class OnICalendarNewTimestampBroadcastReceiverListener {

    /**
     * 新时间戳
     *
     * @param newTimeStamp 新的时间戳
     */
    open fun onNewTimestamp(newTimeStamp: Long) {
    }


    /**
     * 日历当前页的 "月, 开始日期" 时间戳与 "月, 结束日期" 时间戳
     *
     * @param monthStartTimestamp 日历当前页的 "月, 开始日期" 时间戳
     * @param monthEndTimestamp 日历当前页的 "月, 结束日期" 时间戳
     */
    open fun onMonthPeriodTimestampChange(monthStartTimestamp: Long, monthEndTimestamp: Long) {
    }
}
