/*
 * Base receiver that registers itself with the application context for the actions a subclass
 * supplies, and forwards each broadcast to an optional listener. register and unRegister are
 * paired through hasRegistered, so a repeated call of either is ignored until the other one has
 * run.
 */
package com.gym.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

abstract class BaseBroadcastReceiver : BroadcastReceiver() {

    /*-↓-----------------------register关键域----------------------↓-*/

    private var hasRegistered: Boolean = false

    //加入广播动作
    abstract fun addBroadCastActionS(): List<String>

    fun register() {
        val broadCastActionS = addBroadCastActionS()
        // An empty action list skips registration entirely and leaves hasRegistered false, so a
        // later unRegister does nothing.
        if (broadCastActionS.isEmpty()) return

        if (!hasRegistered) {
            val intentFilter = IntentFilter()
            for (broadCastAction in broadCastActionS)
                intentFilter.addAction(broadCastAction)
            BroadCastUtil.registerReceiver(IApplication.getContext(), this, intentFilter)
            hasRegistered = true
        }
    }

    fun unRegister() {
        if (hasRegistered) {
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    /*-↑-----------------------register关键域----------------------↑-*/


    /*-↓-----------------------onReceive关键域----------------------↓-*/

    var onBroadcastReceiverListener: OnBroadcastReceiverListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        //回调
        if (onBroadcastReceiverListener != null)
            // An intent with no action throws here; when no listener is set, the broadcast is
            // dropped.
            onBroadcastReceiverListener!!.onBroadcastReceive(context, intent.action!!, intent)

    }

    /*-↑-----------------------onReceive关键域----------------------↑-*/

}
