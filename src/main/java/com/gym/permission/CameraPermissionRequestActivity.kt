/*
 * Checks the camera permission and asks for it at most once. It finishes and reports granted or
 * denied to PermissionConfig.onCameraPermissionRequestListener.
 */
package com.gym.permission

import android.app.Activity
import android.os.Bundle

class CameraPermissionRequestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hasAccessAllPermissions(true)
    }

    /**
     * Called with true from onCreate to allow one request, then with false from the result
     * callback. In the second call, a still-missing permission ends in onDenied.
     */
    private fun hasAccessAllPermissions(continueRequestPermission: Boolean) {
        val hasRequiredPermission = PermissionHelper.hasCameraPermission(this)
        if (hasRequiredPermission) {
            this.finish()

            PermissionConfig.onCameraPermissionRequestListener?.onGranted()
        } else if (!hasRequiredPermission) {
            if (continueRequestPermission) {

                PermissionHelper.requestCameraPermission(this, 1678)
            } else {
                this.finish()

                PermissionConfig.onCameraPermissionRequestListener?.onDenied()
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the code passed to requestCameraPermission leads to the final check.
        if (requestCode == 1678) {
            hasAccessAllPermissions(false)
        }
    }
}
