/*
 * Response holding attendance records in a list that starts empty.
 */
package com.gym.member.detail.attendance

import com.gym.util.HttpResponse

class AttendanceRecordJsonResult : HttpResponse() {

    var attendanceList = ArrayList<AttendanceRecord>()
}
