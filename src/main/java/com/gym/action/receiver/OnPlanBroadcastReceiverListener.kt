/*
 * Empty open callbacks for PlanBroadcastReceiver's approval and refusal broadcasts; override only
 * as needed.
 */
package com.gym.action.receiver

open class OnPlanBroadcastReceiverListener {
    open fun onPlanApproval() {}
    open fun onPlanRefused() {}
}
