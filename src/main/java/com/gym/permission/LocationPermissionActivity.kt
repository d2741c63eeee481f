/*
 * Makes sure location permission is granted and GPS is on before reporting success to
 * PermissionConfig.onLocationPermissionRequestListener. A single check method runs from onCreate,
 * from the permission result and from onRestart. Only the first run may request the permission.
 * When permission is granted but GPS is off, the check shows a dialog. One choice reports a
 * denial; the other calls GpsHelper.openGps.
 */
package com.gym.permission

import android.app.Activity
import android.os.Bundle
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnDialogItemClickListener
import com.gym.util.GpsHelper

/*
    位置信息权限请求
 */
class LocationPermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gpsOpenedAndAccessLocationPermission(true)

    }

    /**
     * With permission and GPS on, it finishes with onGranted. With permission but GPS off, it
     * shows the dialog. Without permission, it requests it once; on later checks it finishes with
     * onDenied.
     */
    private fun gpsOpenedAndAccessLocationPermission(continueRequestPermission: Boolean) {
        if (PermissionHelper.hasLocationPermission(this@LocationPermissionActivity)) {
            if (GpsHelper.gpsIsOpen(this@LocationPermissionActivity)) {
                this@LocationPermissionActivity.finish()
                PermissionConfig.onLocationPermissionRequestListener?.onGranted()
            } else {
                val dialog = DialogHelper.showCommonDialog(this@LocationPermissionActivity,
                        "Android系统版本6.0及以上，使用此功能需要打开Gps，是否打开", "否", "是",
                        object : OnDialogItemClickListener {
                            override fun onItemClick(index: Int) {
                                // Index 0 finishes with a denial. Index 1 leaves the activity
                                // open, so onRestart can recheck when the user comes back.
                                when (index) {
                                    0 -> {
                                        this@LocationPermissionActivity.finish()
                                        PermissionConfig.onLocationPermissionRequestListener?.onDenied()
                                    }
                                    1 -> GpsHelper.openGps(this@LocationPermissionActivity)
                                }
                            }
                        })
                // Stops the dialog from being dismissed by an outside tap, which would leave this
                // activity open with no callback; backing out of it reports a denial.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnCancelListener {
                    this@LocationPermissionActivity.finish()
                    PermissionConfig.onLocationPermissionRequestListener?.onDenied()
                }
            }
        } else if (continueRequestPermission)
            PermissionHelper.requestLocationPermissions(this, 1230)
        else if (!continueRequestPermission) {

            this.finish()
            PermissionConfig.onLocationPermissionRequestListener?.onDenied()
        }
    }

    /**
     * Rechecks each time the activity returns after being stopped. Passing false means a missing
     * permission now ends in onDenied, while GPS still off shows the dialog again.
     */
    override fun onRestart() {
        super.onRestart()
        gpsOpenedAndAccessLocationPermission(false)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == 1230) {
            gpsOpenedAndAccessLocationPermission(false)

        }
    }
}
