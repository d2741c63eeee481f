package com.gym.dialog

/**
 * Dialog button callbacks with empty defaults; override only those used.
 */
open class OnCommonDialogBtnClickListener {

    open fun onSingleBtnClick() {}


    open fun onLeftBtnClick() {}


    open fun onRightBtnClick() {}
}
