/*
 * Open base class with two refresh hooks; each hook does nothing unless a subclass overrides it.
 */
package com.gym.member

open class OnViewFreshBroadcastReceiverListener {
    open fun onFreshMainTabCoursePage() {}
    open fun onFreshMainTabMemberPage() {}
}
