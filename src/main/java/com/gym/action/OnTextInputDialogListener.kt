/*
 * Dialog callback with no-op defaults. onSure receives the entered text and onCancel handles
 * dismissal.
 */
package com.gym.action

open class OnTextInputDialogListener {
    open fun onSure(text: String) {
    }

    open fun onCancel() {
    }
}
