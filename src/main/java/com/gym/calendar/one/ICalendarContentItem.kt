/*
 * A mutable calendar cell whose defaults make a new item clickable but hidden, unselected and not
 * today.
 */
package com.gym.calendar.one

/**
 * 日历中的一格：某月某天（show为false时是月初补位的空白格）
 */
class ICalendarContentItem {
    //该天开始的时间戳（秒）
    var timeStamp: Long = 0
    var dayOfMonth: Int = 0
    var show: Boolean = false
    var selected: Boolean = false
    var isToday: Boolean = false
    var clickable: Boolean = true
}
