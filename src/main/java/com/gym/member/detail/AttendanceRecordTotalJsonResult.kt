/*
 * Reply wrapping one AttendanceRecordTotalData; data starts as an empty instance, so it is present
 * even before anything fills it.
 */
package com.gym.member.detail

import com.gym.member.detail.attendance.AttendanceRecordTotalData
import com.gym.util.HttpResponse

/**
 * 考勤记录汇总的返回结果
 */
class AttendanceRecordTotalJsonResult : HttpResponse() {
    var data = AttendanceRecordTotalData()
}
