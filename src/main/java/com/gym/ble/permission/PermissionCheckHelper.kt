/*
 * Starts the BLE permission flow. Below API 23 (Android M) it reports a grant at once. Otherwise
 * it stores the listener in PermissionConfig first, because BlePermissionRequestActivity reads it
 * from there, and then launches that activity.
 */
package com.gym.ble.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import com.gym.permission.OnPermissionRequestListener
import com.gym.permission.PermissionConfig

class PermissionCheckHelper {
    companion object {
        fun blePermissionEnabled(context: Context, onPermissionRequestListener: OnPermissionRequestListener) {
            when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true -> {
                    onPermissionRequestListener.onGranted()
                }
                false -> {
                    PermissionConfig.onPermissionRequestListener = onPermissionRequestListener
                    val intent = Intent(context, BlePermissionRequestActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }
}
