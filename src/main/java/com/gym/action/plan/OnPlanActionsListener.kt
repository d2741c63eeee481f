/*
 * Base callback for plan selection, action deletion and action edits; every method does nothing
 * until overridden.
 */
package com.gym.action.plan

import com.gym.action.ActionInfo

open class OnPlanActionsListener {
    open fun onPlanSelectedChange(memberPlan: MemberPlan?) {}
    open fun onActionDelete(position: Int, actionInfo: ActionInfo) {}
    open fun onEdit(position: Int, actionInfo: ActionInfo, editType: Int) {}

}
