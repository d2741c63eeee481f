/*
 * Mutable data holder for one scheduled lesson entry of a reservation. Every field defaults to
 * zero, or null for remark, and the class is open for subclassing.
 */
package com.gym.member.detail.pl

open class PLessonDetail {
    var pl_id = 0
    var pid = 0
    var order_id: Long = 0
    var start_time: Long = 0
    var end_time: Long = 0
    var reserve_time: Long = 0//预约时间
    var finish_time: Long = 0
    var cancel_time: Long = 0
    var branch_id = 0
    var area_id = 0
    var club_id = 0
    var reserve_id = 0
    var coach_id = 0
    var subs_coach_id = 0
    var member_id = 0
    var status = 0
    var remark: String? = null
    var type = 0
}
