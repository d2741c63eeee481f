/*
 * Ignores every item click, for dialogs that need a listener but no action.
 */
package com.gym.start

import com.gym.dialog.OnDialogItemClickListener

internal object EmptyDialogItemClickListener : OnDialogItemClickListener {
    override fun onItemClick(position: Int) {}
}
