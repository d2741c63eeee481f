/*
 * Listens for the "followRecordChange" broadcast, turns its JSON list of record ids into a
 * List<Long> and hands that list to the optional listener. register() and unRegister() are meant
 * to be paired, and the hasRegistered flag turns repeated calls to either one into no-ops.
 */
package com.gym.member.detail.followRecord

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.alibaba.fastjson.JSON
import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

/**
 * 新增记录删除记录change变化广播
 */
class FollowRecordChangeBroadcastReceiver : BroadcastReceiver() {
    /**
     * Keeps the receiver from being registered twice or unregistered when it was never registered.
     */
    private var hasRegistered = false
    var onCommonBroadcastReceiverListener: OnCommonBroadcastReceiverListener<List<Long>>? = null
    fun register() {
        if (!hasRegistered) {
            val recordChangeIntentFilter = IntentFilter()
            recordChangeIntentFilter.addAction("followRecordChange")
            BroadCastUtil.registerReceiver(IApplication.getContext(), this, recordChangeIntentFilter)
            hasRegistered = true
        }
    }

    fun unRegister() {
        if (hasRegistered) {
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        when(action) {
            "followRecordChange" -> {
                // The "value" extra carries the ids as a JSON array string, so "[3,7]" becomes [3,
                // 7]; when no listener is set, the parsed list is dropped.
                val ridList = intent.getStringExtra("value")
                val idList = JSON.parseArray(ridList, Long::class.java)
                onCommonBroadcastReceiverListener?.onReceive(idList)
            }
        }
    }
}
