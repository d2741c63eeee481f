/*
 * Callback base class; subclasses override only the off-hook hook.
 */
package com.gym.member.detail.tel

/**
 * 电话广播接收 监听
 */

open class OnTelListenBroadcastReceiverListener {
    open fun onTelStateOffHook(phoneNum:String?){}
}
