/*
 * Checks BLE readiness step by step and reports the outcome to the listener held in
 * PermissionConfig. The device must support BLE, Bluetooth must be on, and location permission
 * must be granted. onCreate runs the checks. The answer to turning Bluetooth on arrives in
 * onActivityResult with code 73800, and the permission answer arrives in
 * onRequestPermissionsResult with code 1012; each of these repeats the checks that remain. Every
 * ending path calls finish before onGranted or onDenied, and the listener is called null-safely,
 * so nothing is reported if it was never set.
 */
package com.gym.ble.permission

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.ble.lib.f.BleStatusHelper
import com.gym.dialog.CommonDialog
import com.gym.dialog.CommonTitleDialog
import com.gym.dialog.OnDialogItemClickListener
import com.gym.permission.PermissionConfig
import com.gym.permission.PermissionHelper

class BlePermissionRequestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bleEnabledAndPermissionCheck()
    }

    /**
     * Returns nothing itself; each branch either finishes, shows a dialog, or starts a system
     * request whose answer arrives in a callback below.
     */
    private fun bleEnabledAndPermissionCheck() {
        val bleFunctions = BleStatusHelper.getInstance().hasBleFeatures(this)
        when (bleFunctions) {
            false -> {
                finish()
                PermissionConfig.onPermissionRequestListener?.onDenied()
            }
            true -> {
                val bleOpened = BleStatusHelper.getInstance().isBleOpened(this)//蓝牙是否打开
                when (bleOpened) {
                    true -> {
                        val hasLocationPermission = PermissionHelper.hasAccessFineLocationPermission(this)//蓝牙权限
                        if (hasLocationPermission) {
                            finish()
                            PermissionConfig.onPermissionRequestListener?.onGranted()
                        } else {
                            // 1012 is the only code onRequestPermissionsResult handles.
                            PermissionHelper.requestLocationPermissions(this, 1012)
                        }
                    }
                    false -> {
                        // Outside touches cannot dismiss the dialog; button index 0 declines, and
                        // any other index asks BleStatusHelper to turn Bluetooth on.
                        val dialog = CommonTitleDialog(this)
                        dialog.show()
                        dialog.dialogText("未打开蓝牙",
                                "只有开启手机蓝牙才能搜索到您的设备，是否现在开启?",
                                "稍后再说",
                                "立即开启")
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                            override fun onItemClick(idx: Int) {
                                when (idx) {
                                    0 -> {
                                        finish()
                                        PermissionConfig.onPermissionRequestListener?.onDenied()
                                    }
                                    else -> {
                                        BleStatusHelper.getInstance().openBle(this@BlePermissionRequestActivity)
                                    }
                                }
                            }
                        })
                        // Backing out of the dialog finishes the activity and reports a denial.
                        dialog.setOnCancelListener({
                            finish()
                            PermissionConfig.onPermissionRequestListener?.onDenied()
                        })
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, and the activity stays open.
        if (requestCode == 73800) {
            val bleOpened = BleStatusHelper.getInstance().isBleOpened(this)
            when (bleOpened) {
                true -> {
                    val hasLocationPermission = PermissionHelper.hasLocationPermission(this)
                    if (hasLocationPermission) {
                        finish()
                        PermissionConfig.onPermissionRequestListener?.onGranted()
                    } else {
                        PermissionHelper.requestLocationPermissions(this, 1012)
                    }
                }
                false -> { //不开启蓝牙
                    finish()
                    PermissionConfig.onPermissionRequestListener?.onDenied()
                }
            }
        }
    }

    /**
     * The decision comes from a fresh PermissionHelper check, not from grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1012 -> {
                val hasLocationPermission = PermissionHelper.hasLocationPermission(this)
                if (hasLocationPermission) {
                    finish()
                    PermissionConfig.onPermissionRequestListener?.onGranted()
                } else {
                    // Choosing any button but index 0 requests again with 1012, which returns
                    // here, so this dialog can repeat until permission is granted or the user
                    // declines or cancels.
                    val dialog = CommonDialog(this)
                    dialog.show()
                    dialog.dialogText("Android系统6.0及以上版本，使用蓝牙功能需要打开定位权限",
                            "不允许", "允许")
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                        override fun onItemClick(idx: Int) {
                            when (idx) {
                                0 -> {
                                    finish()
                                    PermissionConfig.onPermissionRequestListener?.onDenied()
                                }
                                else -> {
                                    PermissionHelper.requestLocationPermissions(this@BlePermissionRequestActivity, 1012)
                                }
                            }
                        }
                    })
                    // As before, cancelling reports a denial to the listener.
                    dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(dialog: DialogInterface?) {
                            finish()
                            PermissionConfig.onPermissionRequestListener?.onDenied()
                        }
                    })
                }
            }
        }
    }
}
