/*
 * Performs one system permission request for a caller and reports the outcome. The caller stores a
 * listener and a permission list in the companion, then starts this activity. onCreate checks the
 * list and asks the system with request code 10891 if anything is missing. The result handler
 * rechecks and calls onGranted or onDenied before finishing. The listener and the list are static
 * and are cleared after each report, so a second request started before the first ends replaces
 * both.
 */
package com.gardazo.re

import android.app.Activity
import android.os.Bundle
import com.gardazo.util.OnPermissionRequestListener
import com.gardazo.util.SdkPermissionHelper

class SdkPermissionRequestActivity : Activity() {
    companion object {
        /**
         * Nulled right after one callback fires, so a stored listener is notified at most once.
         */
        var onPermissionRequestListener: OnPermissionRequestListener? = null
        private val permissions = ArrayList<String>();
        /**
         * 添加需要申请的权限
         *
         * @param permission
         */
        fun  addPermission(permission: String){
            permissions.clear();
            permissions.add(permission);
        }

        fun addPermissions(permissionsList: List<String>) {
            permissions.clear();
            permissions.addAll(permissionsList)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true lets a first failed check ask the system instead of reporting denial.
        hasAccessPermissions(true);
    }

    /***
     * 权限申请
     * @param continueRequestPermission 是否继续申请权限
     */
    private fun hasAccessPermissions(continueRequestPermission: Boolean) {
        val hasAccess: Boolean = SdkPermissionHelper.hasPermissions(this, permissions);
        if (hasAccess) {
            //如果已拿到所需权限，执行后续操作
            finish()
            if (onPermissionRequestListener != null) onPermissionRequestListener!!.onGranted()
            onPermissionRequestListener = null;
            permissions.clear()
        } else if (!hasAccess) {
            //如果未拿到所需权限，重新尝试获取权限
            if (continueRequestPermission) {
                //第一次尝试权限获取，请求码 10891
                SdkPermissionHelper.requestPermissions(this, permissions, 10891);
            } else {
                //权限获取被拒绝，finish activity
                finish()
                if (onPermissionRequestListener != null) onPermissionRequestListener!!.onDenied()
                onPermissionRequestListener = null;
                permissions.clear()
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks the actual permission state rather than reading grantResults; passing false
        // makes a still-missing permission report onDenied instead of asking again.
        if (requestCode == 10891) hasAccessPermissions(false);
    }
}
