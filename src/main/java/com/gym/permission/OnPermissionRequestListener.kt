/*
 * Callbacks through which the permission request activities report a grant or a denial.
 */
package com.gym.permission

interface OnPermissionRequestListener {
    fun onGranted()

    fun onDenied()
}
