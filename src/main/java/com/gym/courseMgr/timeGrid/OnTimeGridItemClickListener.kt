/*
 * Callback that gets the tapped time cell with its start and end timestamps.
 */
package com.gym.courseMgr.timeGrid

interface OnTimeGridItemClickListener {
    fun onItemClick(timeGrid: TimeGrid, startTimestamp: Long, endTimestamp: Long)
}
