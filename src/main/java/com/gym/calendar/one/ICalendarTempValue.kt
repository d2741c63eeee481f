/*
 * Shared selectTimestamp in a companion object; init resets it to 0.
 */
package com.gym.calendar.one

class ICalendarTempValue {

    companion object {

        /** 临时存储用户选择的日期 */
        var selectTimestamp: Long = 0

        fun init() {

            selectTimestamp = 0
        }
    }
}
