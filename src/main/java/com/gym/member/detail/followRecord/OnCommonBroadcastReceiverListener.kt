/*
 * Open callback with a no-op onReceive; the change receiver calls it with record ids.
 */
package com.gym.member.detail.followRecord

open class OnCommonBroadcastReceiverListener<in T> {
    open fun onReceive(value: T) {

    }
}
