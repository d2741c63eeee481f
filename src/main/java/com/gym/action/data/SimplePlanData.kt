/*
 * Extends PlanData with plan, coach, finish-state and display fields that PlanInfoDbHelper reads.
 */
package com.gym.action.data

/**
 * 保存上课记录类
 *
 */
class SimplePlanData : PlanData() {

    var plan_id: Int = 0
    var coach_id: Int = 0
    var finishState: Int = 0
    var pl_name: String? = null
    var member_name: String? = null
    var member_image: String? = null

}
