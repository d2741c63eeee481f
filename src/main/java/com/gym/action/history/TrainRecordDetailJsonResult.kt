/*
 * Response model for one training record's detail, extending HttpResponse with member info,
 * actions, heart-rate samples and the plan, which start empty rather than null.
 */
package com.gym.action.history

import com.gym.action.ActionInfo
import com.gym.action.hr.HeartRateInfo
import com.gym.action.plan.MemberPlan
import com.gym.member.detail.MemberInfo
import com.gym.util.HttpResponse

class TrainRecordDetailJsonResult : HttpResponse() {
    var memberInfo: MemberInfo? = null
    var actionList: ArrayList<ActionInfo> = ArrayList<ActionInfo>()
    var hrList: ArrayList<HeartRateInfo> = ArrayList<HeartRateInfo>()
    var plan: MemberPlan = MemberPlan()
}
