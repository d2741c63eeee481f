/*
 * Receives the seven action-list broadcasts that ActionStoreBroadHelper sends and passes each
 * decoded payload to a single listener. onReceive switches on the Intent action and reads the JSON
 * string from the "value" extra. It parses that string back into an ActionInfo, or into a list for
 * the sequence sync, and calls the matching listener method. Nothing is forwarded while no
 * listener is set.
 */
package com.gym.action.receiver

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.gym.action.ActionInfo
import com.gym.base.BaseBroadcastReceiver

class ActionStoreBroadcastReceiver : BaseBroadcastReceiver() {

    /**
     * Set by the owner; while it is null, broadcasts still arrive but every branch drops them
     * through the safe call.
     */
    var onActionStoreBroadcastReceiverListener: OnActionStoreBroadcastReceiverListener? =
        null


    /**
     * Action strings handed to the base receiver. Each must equal a branch label in onReceive and
     * the Intent action used in ActionStoreBroadHelper, or that event is never delivered.
     */
    override fun addBroadCastActionS(): List<String> {
        return ArrayList<String>().apply {
            add("addNewActionToList")
            add("removeActionFromList")
            add("removeSpecialActionFromList")
            add("synSpecialActionParamsInfo")
            add("synSeqOfActionList")
            add("actionIncrease")
            add("actionDecrease")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // An action not matched by any branch falls through with no effect.
        when (intent.action) {
            "addNewActionToList" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onAddNewActionToList(actionInfo)
            }
            "removeActionFromList" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onRemoveActionFromList(actionInfo)
            }
            "removeSpecialActionFromList" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onRemoveSpecialActionFromList(actionInfo)
            }
            "synSpecialActionParamsInfo" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onSynSpecialActionParamsInfo(actionInfo)
            }
            "synSeqOfActionList" -> {
                val value = intent.getStringExtra("value")
                // The payload here is a JSON array, so parseArray yields a List<ActionInfo>
                // instead of one object.
                val actionInfos = JSON.parseArray(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onSynSeqOfActionList(actionInfos)

            }
            "actionIncrease" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onActionIncrease(actionInfo)
            }
            "actionDecrease" -> {
                val value = intent.getStringExtra("value")
                val actionInfo = JSON.parseObject(value, ActionInfo::class.java)
                onActionStoreBroadcastReceiverListener?.onActionDecrease(actionInfo)
            }
        }
    }
}
