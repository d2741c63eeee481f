/*
 * Empty open callbacks that PageCloseBroadcastReceiver invokes; subclasses override only what they
 * need.
 */
package com.gym.action.receiver

open class OnPageCloseBroadcastReceiverListener {
    open fun onPageCloseOnCreatePlanSuccess() {}
    open fun onPageCloseOnToClassComplete(){}
}
