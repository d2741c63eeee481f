package com.gym.courseMgr

/**
 * Receives the daily, weekly and today taps from the course title view.
 */
interface OnCourseMgrTileViewClickListener {
    fun onDailyItemClick()

    fun onWeeklyItemClick()

    fun onTodayItemClick()
}
