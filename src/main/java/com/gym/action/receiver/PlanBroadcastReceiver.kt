/*
 * Forwards the plan approval and refusal broadcasts, which carry no extras, to an optional
 * listener. Actions other than these two are ignored.
 */
package com.gym.action.receiver

import android.content.Context
import android.content.Intent
import com.gym.base.BaseBroadcastReceiver

class PlanBroadcastReceiver : BaseBroadcastReceiver() {
    var onPlanBroadcastReceiverListener: OnPlanBroadcastReceiverListener? = null

    /**
     * Each string here must match a when label below and the sender's Intent action exactly.
     */
    override fun addBroadCastActionS(): List<String> {
        return ArrayList<String>().apply {
            add("onPlanApproval")
            add("onPlanRefused")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "onPlanApproval" -> onPlanBroadcastReceiverListener?.onPlanApproval()
            "onPlanRefused" -> onPlanBroadcastReceiverListener?.onPlanRefused()
        }
    }
}
