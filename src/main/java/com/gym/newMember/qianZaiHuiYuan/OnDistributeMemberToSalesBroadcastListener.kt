/*
 * Receives the distribute-member-to-sales success broadcast and passes it on to one listener,
 * which can be replaced at any time. The hasRegistered flag makes repeated register and unRegister
 * calls no-ops. A caller can therefore register on every resume and unregister once at teardown.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

class OnDistributeMemberToSalesBroadcastListener : BroadcastReceiver() {
    private var hasRegistered = false
    var onDistributeMemberToSalesListener: OnDistributeMemberToSalesListener? = null
        set(value) {
            field = value
        }

    fun register() {
        if (hasRegistered) {
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("LD_gym_DistributeMemberToSalesSuccess")
        BroadCastUtil.registerReceiver(IApplication.getContext(), this, intentFilter)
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
            "LD_gym_DistributeMemberToSalesSuccess" -> {
                // If no listener has been set, the broadcast is still received and then ignored.
                onDistributeMemberToSalesListener?.onSuccess()
            }
        }
    }
}
