/*
 * Callbacks for the reset and confirm buttons of a filter panel.
 */
package com.gym.newMember.base

interface OnCommonFilterBottomClickListener {
    //重置
    fun onReset()

    //确定
    fun onSure()
}
