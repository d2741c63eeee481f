package com.gym.courseMgr

/**
 * Callback given the chosen reservation time as a timestamp.
 */
interface OnReservationTimeSelectListener {
    fun onSelect(timestamp: Long)
}
