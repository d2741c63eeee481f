/*
 * Maps two broadcast actions that carry no payload onto listener calls. The strings in
 * addBroadCastActionS must match the when labels in onReceive.
 */
package com.gym.action.receiver

import android.content.Context
import android.content.Intent
import com.gym.base.BaseBroadcastReceiver

class PageCloseBroadcastReceiver : BaseBroadcastReceiver() {
    var onPageCloseBroadcastReceiverListener: OnPageCloseBroadcastReceiverListener? = null

    /**
     * The second action string starts with "on" while the first does not, so senders must use each
     * string exactly as written here.
     */
    override fun addBroadCastActionS(): List<String> {
        return ArrayList<String>().apply {
            add("pageCloseOnCreatePlanSuccess")
            add("onPageCloseOnToClassComplete")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "pageCloseOnCreatePlanSuccess" -> onPageCloseBroadcastReceiverListener?.onPageCloseOnCreatePlanSuccess()
            "onPageCloseOnToClassComplete" -> onPageCloseBroadcastReceiverListener?.onPageCloseOnToClassComplete()
        }
    }
}
