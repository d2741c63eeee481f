/*
 * Relays two refresh broadcasts to a listener. register subscribes to both actions on the
 * application context, onReceive calls the matching listener method, and unRegister removes the
 * subscription.
 */
package com.gym.member

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

class ViewFreshBroadcastReceiver: BroadcastReceiver() {
    /**
     * Guards both register and unRegister, so repeated calls neither add a second registration nor
     * unregister an absent one, which unregisterReceiver would reject with an exception.
     */
    private var hasRegistered = false
    var onViewFreshBroadcastReceiverListener: OnViewFreshBroadcastReceiverListener? = null

    fun register() {
        if (!hasRegistered){
            val intent = IntentFilter()
            intent.addAction("LD_gym_freshMainTabMemberPage")
            intent.addAction("LD_gym_freshMainTabCoursePage")

            BroadCastUtil.registerReceiver(IApplication.getContext(), this, intent)
            hasRegistered = true
        }
    }

    fun unRegister() {
        if (hasRegistered){
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    /**
     * Broadcasts are dropped while no listener is set, and other actions are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action){
            "LD_gym_freshMainTabMemberPage" -> {
                onViewFreshBroadcastReceiverListener?.onFreshMainTabMemberPage()
            }
            "LD_gym_freshMainTabCoursePage" -> {
                onViewFreshBroadcastReceiverListener?.onFreshMainTabCoursePage()
            }
        }
    }
}
