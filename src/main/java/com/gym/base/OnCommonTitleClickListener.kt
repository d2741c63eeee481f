/*
 * Title-bar click callbacks with empty defaults; subclasses override only what they need.
 */
package com.gym.base

open class OnCommonTitleClickListener {
    open fun onLeftBtnClick() {}
    open fun onRightBtnClick() {}
    open fun onRightBtn2Click() {}
    open fun onCenterItemClick(centerItem: Int) {}
}
