/*
 * Callback hooks for ActionStoreBroadcastReceiver, one per broadcast action. Every method is an
 * empty open default, so a subclass overrides only the events it needs.
 */
package com.gym.action.receiver

import com.gym.action.ActionInfo

open class OnActionStoreBroadcastReceiverListener {
    open fun onAddNewActionToList(actionInfo: ActionInfo) {}
    open fun onRemoveActionFromList(actionInfo: ActionInfo) {}
    open fun onRemoveSpecialActionFromList(actionInfo: ActionInfo) {}
    open fun onSynSpecialActionParamsInfo(actionInfo: ActionInfo) {}
    open fun onActionIncrease(actionInfo: ActionInfo) {}
    open fun onActionDecrease(actionInfo: ActionInfo) {}
    open fun onSynSeqOfActionList(actionInfo: List<ActionInfo>) {}
}
