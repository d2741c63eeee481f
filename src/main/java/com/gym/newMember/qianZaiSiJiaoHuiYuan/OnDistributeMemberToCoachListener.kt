/*
 * Base callback whose onSuccess does nothing unless a subclass overrides it.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

open class OnDistributeMemberToCoachListener {

    open fun onSuccess() {
    }

}
