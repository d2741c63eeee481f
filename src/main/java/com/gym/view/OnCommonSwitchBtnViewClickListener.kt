/*
 * Switch state callback, given the new state; empty by default.
 */
package com.gym.view

open class OnCommonSwitchBtnViewClickListener {

    open fun onSwitchStateChange(switchOn: Boolean) {

    }
}
