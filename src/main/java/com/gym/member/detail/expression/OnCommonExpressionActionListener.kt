/*
 * Callback for a dialog's confirm and cancel actions; both default to doing nothing.
 */
package com.gym.member.detail.expression

open class OnCommonExpressionActionListener {
    open fun onSure(content: String) {

    }

    open fun onCancel() {

    }
}
