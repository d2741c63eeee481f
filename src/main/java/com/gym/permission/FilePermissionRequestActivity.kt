/*
 * Checks the file permission and asks for it at most once. It finishes and reports granted or
 * denied to PermissionConfig.onFilePermissionRequestListener.
 */
package com.gym.permission

import android.app.Activity
import android.os.Bundle

/*
    文件权限
 */
class FilePermissionRequestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hasAccessAllPermissions(true)
    }

    /**
     * finish() only schedules the close, so the listener callback still runs in this same call.
     * With continueRequestPermission false, no second request is made.
     */
    private fun hasAccessAllPermissions(continueRequestPermission: Boolean) {
        val hasRequiredPermission = PermissionHelper.hasFilePermission(this)
        if (hasRequiredPermission) {
            this.finish()

            PermissionConfig.onFilePermissionRequestListener?.onGranted()
        } else if (!hasRequiredPermission) {
            if (continueRequestPermission) {

                PermissionHelper.requestFilePermission(this, 1479)
            } else {
                this.finish()

                PermissionConfig.onFilePermissionRequestListener?.onDenied()
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the code passed to requestFilePermission leads to the final check.
        if (requestCode == 1479) {
            hasAccessAllPermissions(false)
        }
    }
}
