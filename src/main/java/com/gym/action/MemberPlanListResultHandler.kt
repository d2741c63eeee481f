/*
 * Turns a result code into a listener call for a list held by the callback's owner: 0 or 1
 * delivers the list, and any other code is passed to onFailed.
 */
package com.gym.action

import com.gym.courseMgr.OnCommonNetListener

class MemberPlanListResultHandler(private val owner: MemberPlanListCallback, private val result: Int) : (ActionNetHelper.Companion) -> Unit {
    override fun invoke(p1: ActionNetHelper.Companion) {
        when (result) {
            0, 1 -> {
                owner.owner.listener?.onResult(owner.trainRecordJsonResult.list)
            }
            else -> {
                owner.owner.listener?.onFailed(result)
            }
        }
    }
}
