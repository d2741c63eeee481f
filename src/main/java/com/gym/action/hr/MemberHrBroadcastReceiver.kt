/*
 * Listens for the heart-rate push action, parses the heartJson extra into a MemberHr with fastjson
 * and hands it to the current listener, if one is set.
 */
package com.gym.action.hr

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.gym.base.BaseBroadcastReceiver

class MemberHrBroadcastReceiver : BaseBroadcastReceiver() {
    var onMemberHrBroadcastReceiverListener: OnMemberHrBroadcastReceiverListener? = null

    override fun addBroadCastActionS(): MutableList<String> {
        val broadCastActions = ArrayList<String>()
        broadCastActions.add("pushMemberHeartRateInfo")
        return broadCastActions
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "pushMemberHeartRateInfo" -> {
                val memberHeartJson = intent.getStringExtra("heartJson")
                val memberHr = JSON.parseObject(memberHeartJson, MemberHr::class.java)
                // The listener is read at each delivery, so one assigned after register still
                // receives later messages.
                onMemberHrBroadcastReceiverListener?.onMemberHrReceive(memberHr)
            }
        }
    }
}
