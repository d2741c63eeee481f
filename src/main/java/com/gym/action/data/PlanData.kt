/*
 * Mutable record of one training plan and its summary figures; actions and hrs start empty and are
 * filled by PlanDataHelper.getPlanData.
 */
package com.gym.action.data

import java.util.ArrayList

open class PlanData
{
    var uid = 0
    var branch_id = 0
    var club_id = 0
    var member_id = 0
    var start_time = 0L
    var end_time = 0L
    var kcal = 0f
    var min_hr = 0
    var max_hr = 0
    var avg_hr = 0
    var name: String? = null
    var intensity = 0
    var duration = 0
    var action_count = 0
    var mpl_id = 0
    var actions = ArrayList<ActionData>()
    var hrs = ArrayList<HrData>()
}
