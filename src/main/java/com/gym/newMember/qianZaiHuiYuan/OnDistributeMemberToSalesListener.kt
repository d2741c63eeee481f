/*
 * Callback base class whose onSuccess does nothing unless a subclass overrides it.
 */
package com.gym.newMember.qianZaiHuiYuan

open class OnDistributeMemberToSalesListener {
    open fun onSuccess(){

    }
}
