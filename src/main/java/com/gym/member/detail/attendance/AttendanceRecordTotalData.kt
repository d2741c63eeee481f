/*
 * Response carrying five attendance counters, each zero by default, that the header view displays.
 */
package com.gym.member.detail.attendance

import com.gym.util.HttpResponse

class AttendanceRecordTotalData : HttpResponse() {

    var days = 0
    var group_lesson_count = 0
    var private_lesson_count = 0
    var sign_count = 0
    var training_camp_count = 0

}
