package com.gym.courseMgr

import com.gym.courseSubscribe.AllKeChengBean

/**
 * Callback given the AllKeChengBean of a tapped course page item.
 */
interface OnCoursePageAdapterItemClickListener {
    fun onItemClick(bean: AllKeChengBean)
}
