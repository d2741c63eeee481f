/*
 * Overridable no-op callback carrying a date type and start/end timestamps.
 */
package com.gym.popupwindow

open class OnDatePopupWindowClickListener {

    open fun onDateClick(dateType : Int, startTimestamp: Long, endTimestamp: Long) {

    }
}
