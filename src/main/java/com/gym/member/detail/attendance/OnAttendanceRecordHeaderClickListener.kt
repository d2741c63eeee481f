/*
 * Open listener with a no-op onHeaderClick; override it to receive the selected tab code.
 */
package com.gym.member.detail.attendance

open class OnAttendanceRecordHeaderClickListener {

    open fun onHeaderClick(type: Int) {
    }
}
