/*
 * Turns two app broadcasts into callbacks on the assigned listener: a newly selected timestamp, or
 * a month's start and end timestamps. register and unRegister should be paired, and the
 * hasRegistered flag makes repeated calls to either one do nothing.
 */
package com.gym.calendar.one

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

/**
 * 日历控件广播接收器
 */
class ICalendarNewTimestampBroadcastReceiver : BroadcastReceiver() {

    /**
     * Prevents registering twice and prevents unregistering a receiver that was never registered,
     * which Android's unregisterReceiver rejects with an exception.
     */
    private var hasRegistered = false

    var onICalendarNewTimestampBroadcastReceiverListener: OnICalendarNewTimestampBroadcastReceiverListener? = null

    fun register() {

        if (!hasRegistered) {

            val intentFilter = IntentFilter()
            intentFilter.addAction("iCalendarNewTimestampSelected")
            intentFilter.addAction("monthPeriodTimestampChange")
            BroadCastUtil.registerReceiver(IApplication.getContext(), this, intentFilter)

            hasRegistered = true
        }
    }

    fun unRegister() {

        if (hasRegistered) {
            IApplication.getContext().unregisterReceiver(this)

            hasRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        when (intent.action) {
            "iCalendarNewTimestampSelected" -> {

                // If the "value" extra is missing, the current time is used.
                val newTimeStamp = intent.getLongExtra("value", System.currentTimeMillis())
                onICalendarNewTimestampBroadcastReceiverListener?.onNewTimestamp(newTimeStamp)
            }

            "monthPeriodTimestampChange" -> {

                // Either bound arrives as 0 if its extra is missing.
                val monthStartTimestamp = intent.getLongExtra("monthStartTimestamp", 0)
                val monthEndTimestamp = intent.getLongExtra("monthEndTimestamp", 0)
                onICalendarNewTimestampBroadcastReceiverListener?.onMonthPeriodTimestampChange(monthStartTimestamp, monthEndTimestamp)
            }
        }
    }
}
