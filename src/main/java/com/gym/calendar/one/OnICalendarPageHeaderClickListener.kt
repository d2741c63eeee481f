/*
 * Callbacks for the header's previous and next arrows; both do nothing by default.
 */
package com.gym.calendar.one

/**
 * 日历控制栏点击事件监听器
 */
open class OnICalendarPageHeaderClickListener {

    open fun onPrevious() {
    }

    open fun onNext() {
    }
}
