/*
 * Plain data holder whose mutable fields default to zero or null, so an instance can be created
 * empty and filled field by field.
 */
package com.gym.xiaoKe.siJiao

class PLDetail {
    var pl_id = 0
    var member_id = 0
    var club_id = 0
    var coach_id = 0
    var subs_coach_id = 0
    var branch_id = 0
    var area_id = 0
    var start_time: Long = 0
    var end_time: Long = 0
    var type = 0
    var free_count = 0
    var status = 0
    var kcal = 0f
    var remark: String? = null
    var reserve_id = 0
    var sex = 0
    var name: String? = null
    var phone: String? = null
    var image: String? = null
}
