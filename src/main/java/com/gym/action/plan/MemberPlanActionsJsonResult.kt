/*
 * HTTP response bean carrying the member, their plan record, the action list and RefuseReason
 * details. Both lists start empty rather than null.
 */
package com.gym.action.plan

import com.gym.action.ActionInfo
import com.gym.action.review.RefuseReason
import com.gym.member.detail.MemberInfo
import com.gym.util.HttpResponse

import java.util.ArrayList

/**
 * 学员课程数据json返回bean
 */
class MemberPlanActionsJsonResult : HttpResponse() {

    var memberInfo: MemberInfo? = null

    /**
     * 学员课程数据
     */
    var plan: MemberPlan? = null

    /**
     * 学员课程数据动作列表数据
     */
    var actionList = java.util.ArrayList<ActionInfo>()

    var details = ArrayList<RefuseReason>()

}
