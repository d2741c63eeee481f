/*
 * Looks for class plans that ended abnormally and reopens the last one still at finishState 0 in
 * ClassDetailActivity, passing its reservation, member and plan ids with from set to 1. If no plan
 * qualifies, nothing starts.
 */
package com.gym.action.data

import android.content.Context

import com.gym.xiaoKe.siJiao.ClassDetailActivity

import org.jetbrains.anko.startActivity

class PlanClassStatusCheckHelper {
    companion object {
        fun start(context: Context) {
            val unNormalFinishedClassPlans = PlanInfoDbHelper.getUnNormalFinishedClassPlans()
            if(unNormalFinishedClassPlans.isEmpty()) {
                return
            }

            unNormalFinishedClassPlans.filter { it.finishState>0 }.isNotEmpty()

            // Takes the last match in list order.
            val simplePlanData = unNormalFinishedClassPlans.findLast { it.finishState==0 }
            if(simplePlanData == null) {
                return
            }

            context.startActivity<ClassDetailActivity>("from" to 1, "reserve_id" to simplePlanData.mpl_id,
                    "member_id" to simplePlanData.member_id, "planId" to simplePlanData.plan_id)
        }
    }
}
