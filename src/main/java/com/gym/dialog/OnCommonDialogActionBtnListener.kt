package com.gym.dialog

/**
 * Callbacks for the two action buttons; each one does nothing by default.
 */
open class OnCommonDialogActionBtnListener {

    open fun onLeftBtnClick() {}


    open fun onRightBtnClick() {}
}
