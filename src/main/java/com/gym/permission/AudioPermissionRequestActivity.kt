/*
 * Checks the audio recording permission and asks for it at most once. It finishes and reports
 * granted or denied to PermissionConfig.onAudioPermissionRequestListener.
 */
package com.gym.permission

import android.app.Activity
import android.os.Bundle

/*
    音频录制权限
 */
class AudioPermissionRequestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hasAccessAllPermissions(true)
    }

    /**
     * The first call, from onCreate, may request the permission. The second, from the result
     * callback, only decides between onGranted and onDenied.
     */
    private fun hasAccessAllPermissions(continueRequestPermission: Boolean) {
        val hasRequiredPermission = PermissionHelper.hasAudioPermission(this)
        if (hasRequiredPermission) {
            this.finish()

            PermissionConfig.onAudioPermissionRequestListener?.onGranted()
        } else if (!hasRequiredPermission) {
            if (continueRequestPermission) {

                PermissionHelper.requestAudioPermission(this, 1578)
            } else {
                this.finish()

                PermissionConfig.onAudioPermissionRequestListener?.onDenied()
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the code passed to requestAudioPermission triggers the final check.
        if (requestCode == 1578) {
            hasAccessAllPermissions(false)
        }
    }
}
