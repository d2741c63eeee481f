/*
 * Sends app-wide broadcasts through the application context, one when a new day timestamp is
 * chosen and one when the month range on display changes.
 */
package com.gym.calendar.one

import android.content.Intent
import com.gym.application.IApplication

class ICalendarBroadcastHelper {
    companion object {
        /**
         * Each action has a single shared Intent, so every call overwrites the previous extras
         * before sending.
         */
        private val timestampChangeIntent = Intent("iCalendarNewTimestampSelected")
        private val monthPeriodTimestampChangeIntent = Intent("monthPeriodTimestampChange")

        fun onNewTimestampSelected(newTimestamp: Long) {
            timestampChangeIntent.putExtra("value", newTimestamp)
            IApplication.getContext().sendBroadcast(timestampChangeIntent)
        }

        /**
         * Receivers get both bounds under separate extras; ICalendarContentView sends the
         * first-day timestamp and the end of the month's last day.
         */
        fun onMonthPeriodTimestampChange(monthStartTimestamp: Long, monthEndTimestamp: Long) {
            monthPeriodTimestampChangeIntent.putExtra("monthStartTimestamp", monthStartTimestamp)
            monthPeriodTimestampChangeIntent.putExtra("monthEndTimestamp", monthEndTimestamp)
            IApplication.getContext().sendBroadcast(monthPeriodTimestampChangeIntent)
        }
    }
}
