/*
 * Mutable record of one action's results. It holds counts, quantity, rest time, duration,
 * intensity, calories, heart-rate values and group figures, next to matching plan_ and target_
 * values. Numbers default to 0 and remark to null.
 */
package com.gym.action.data

class ActionData {
    var action_id = 0
    var sort = 0
    var type = 0
    var mode = 0
    var count = 0
    var quantity = 0.0f
    var rest_time = 0
    var duration = 0
    var intensity = 0
    var kcal = 0.0f

    var remark: String? = null
    var min_hr = 0
    var max_hr = 0
    var avg_hr = 0

    var group_duration = 0
    var target_group_duration = 0
    var group_count = 0
    var target_group_count = 0

    // 以下为动作计划
    var plan_count = 0
    var plan_rest_time = 0
    var plan_quantity = 0.0f
    var plan_duration = 0
    var plan_group_duration = 0
    var plan_group_count = 0

    var target_count = 0
    var target_duration = 0
    var target_rest_time = 0
    var target_quantity = 0f
}
