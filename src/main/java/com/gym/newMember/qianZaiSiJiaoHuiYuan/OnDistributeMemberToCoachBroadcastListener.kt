/*
 * This receiver forwards the distribute-to-coach success broadcast to an optional
 * OnDistributeMemberToCoachListener. A caller must call register before any events arrive and
 * unRegister when finished. The hasRegistered flag makes repeated register or unRegister calls do
 * nothing.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

class OnDistributeMemberToCoachBroadcastListener : BroadcastReceiver() {

    var onDistributeMemberToCoachListener: OnDistributeMemberToCoachListener? = null
    private var hasRegistered = false

    fun register() {
        if (hasRegistered) return
        val filter = IntentFilter()
        filter.addAction("LD_gym_DistributeMemberToCoachSuccess")
        BroadCastUtil.registerReceiver(IApplication.getContext(), this, filter)
        hasRegistered = true
    }

    fun unRegister() {
        if (hasRegistered) {
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "LD_gym_DistributeMemberToCoachSuccess" -> {
                onDistributeMemberToCoachListener?.onSuccess()
            }
        }
    }
}
