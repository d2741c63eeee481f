/*
 * Server response that holds a list of MemberPlan; the list is empty by default.
 */
package com.gym.action.plan

import com.gym.util.HttpResponse

import java.util.ArrayList

class MemberPlanJsonResult : HttpResponse(){
    var list: ArrayList<MemberPlan> = ArrayList()
}
