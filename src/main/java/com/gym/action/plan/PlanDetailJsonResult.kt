/*
 * Response holding a plan, its actions and RefuseReason details. Both lists default to empty,
 * never null.
 */
package com.gym.action.plan

import com.gym.action.ActionInfo
import com.gym.action.review.RefuseReason
import com.gym.util.HttpResponse

class PlanDetailJsonResult : HttpResponse() {
    var plan: MemberPlan? = null
    var actionList: ArrayList<ActionInfo> = ArrayList()
    var details : ArrayList<RefuseReason> = ArrayList()
}
