/*
 * A callback base with no-op defaults, so subclasses override only the outcome they need.
 */
package com.gym.member.detail.sms

open class OnSmsBroadcastReceiveListener {
    open fun onSendSuccess(){}
    open fun onSendFailed(){}
}
