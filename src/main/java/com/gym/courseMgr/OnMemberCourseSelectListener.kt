package com.gym.courseMgr

import com.gym.courseSubscribe.Course

/**
 * Callback given the Course chosen in a member course selection.
 */
interface OnMemberCourseSelectListener {
    fun onSelect(course: Course)
}
