package com.gym.calendar.one

/**
 * 日历点击事件监听器
 */
open class OnICalendarClickListener {

    /**
     *
     * @param position 日历内容页, 页码
     * @param iCalendarContentItem 当前页日历项包含的数据
     */
    open fun onClick(position: Int, iCalendarContentItem: ICalendarContentItem) {
    }
}
