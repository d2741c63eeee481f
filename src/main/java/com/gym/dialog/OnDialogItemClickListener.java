/*
 * Callback reporting which item of a dialog's list was tapped, by position.
 */
package com.gym.dialog;

public interface OnDialogItemClickListener {
    void onItemClick(int position);
}
