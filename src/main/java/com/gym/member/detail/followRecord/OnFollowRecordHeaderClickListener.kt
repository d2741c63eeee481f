/*
 * Header callbacks, all no-ops by default: the type filter 1, 2 or 3, the picked day range and the
 * month period range.
 */
package com.gym.member.detail.followRecord

open class OnFollowRecordHeaderClickListener {
    open fun onRecordTypeChange(type: Int) {}
    open fun onTimestampChange(startTimestamp: Long, endTimestamp: Long) {}
    open fun onMonthPeriodTimestampChange(monthStartTimestamp: Long, monthEndTimestamp: Long) {}
}
