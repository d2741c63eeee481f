/*
 * Checks that every permission PermissionHelper treats as needed is granted, asking at most once.
 * It finishes and reports the outcome to PermissionConfig.onAllNeededPermissionRequestListener.
 */
package com.gym.permission

import android.app.Activity
import android.os.Bundle

/*
    所有需要的权限请求。也就是所有必须要的权限请求
 */
class AllNeededPermissionRequestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hasAccessAllPermissions(true)
    }

    /**
     * onCreate passes true, so a missing permission is requested. The result callback passes
     * false, so a permission still missing reports onDenied instead of asking again.
     */
    private fun hasAccessAllPermissions(continueRequestPermission: Boolean) {
        val hasRequiredPermission = PermissionHelper.hasAllNeededPermissions(this)
        if (hasRequiredPermission) {
            this.finish()

            PermissionConfig.onAllNeededPermissionRequestListener?.onGranted()
        } else if (!hasRequiredPermission) {
            if (continueRequestPermission) {

                PermissionHelper.requestAllNeededPermissions(this, 1478)
            } else {
                this.finish()

                PermissionConfig.onAllNeededPermissionRequestListener?.onDenied()
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        // Results carrying any other request code are ignored, which leaves the activity open.
        if (requestCode == 1478) {
            hasAccessAllPermissions(false)
        }
    }
}
