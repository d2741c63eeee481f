/*
 * Open callback with an empty default, so subclasses override only onMemberHrReceive.
 */
package com.gym.action.hr

open class OnMemberHrBroadcastReceiverListener {
    open fun onMemberHrReceive(memberHr: MemberHr) {

    }
}
