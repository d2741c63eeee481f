/*
 * Callback base for the title bar's left button and two right buttons. Every handler is a no-op,
 * so callers override only what they need.
 */
package com.gym.action

open class OnActionStoreTitleClickListener {
    open fun onLeftBtnClick() {
    }

    open fun onRightBtn0Click() {
    }

    open fun onRightBtn1Click() {
    }
}
