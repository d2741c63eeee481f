/*
 * No-op callback for a chosen period item, its timestamps and day bounds.
 */
package com.gym.popupwindow.p

open class OnTimePeriodChooseListener {

    open fun onItemClick(item: Int, startTimestamp: Long, endTimestamp: Long, minDay: Int, maxDay: Int) {

    }
}
