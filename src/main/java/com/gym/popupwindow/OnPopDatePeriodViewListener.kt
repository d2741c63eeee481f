/*
 * No-op callbacks for returning from, or confirming, a start/end period.
 */
package com.gym.popupwindow

open class OnPopDatePeriodViewListener {

    open fun onReturn() {

    }

    open fun onSure(startTimestamp: Long, endTimestamp: Long) {

    }
}
