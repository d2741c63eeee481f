/*
 * Wraps ContextCompat and ActivityCompat for checking and requesting runtime permissions. Every
 * check reduces to hasPermission, which compares checkSelfPermission with PERMISSION_GRANTED. The
 * request methods first drop permissions that are already granted and return without calling the
 * system when none remain, so in that case no onRequestPermissionsResult arrives for the given
 * request code.
 */
package com.gardazo.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * 权限申请封装类
 */
class SdkPermissionHelper {

    companion object {
        /**
         * 判断是否拥有全部权限
         */
        fun hasPermissions(context: Context, permissions: List<String>): Boolean {
            // Stops at the first missing permission; an empty list returns true.
            for (permission in permissions) {
                if (!hasPermission(context, permission)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 申请权限
         *
         * @param context     activity
         * @param permission  要申请的权限
         * @param requestCode requestCode,
         */
        fun requestPermission(context: Activity, permission: String, requestCode: Int) {

            if (hasPermission(context, permission)) {
                return;
            }

            ActivityCompat.requestPermissions(context, arrayOf(permission), requestCode);

        }

        /**
         * 权限请求
         *
         * @param activity    activity
         * @param permissions List<String>  请求的权限
         * @param requestCode requestCode
         */
        fun requestPermissions(
            activity: Activity,
            permissions: List<String>,
            requestCode: Int
        ) {
            // Only missing permissions are asked for; for example, [WRITE, READ] with READ already
            // granted requests just [WRITE].
            val requestPermissions = ArrayList<String>();

            for (permission in permissions) {
                if (!hasPermission(activity, permission)) {
                    requestPermissions.add(permission);
                }
            }

            // When nothing is missing there is no system call and therefore no result callback.
            if (requestPermissions.isEmpty()) {
                return;
            }

            ActivityCompat.requestPermissions(activity, requestPermissions.toTypedArray(), requestCode);

        }

        /**
         * 获取所需权限
         *
         * @param context    context
         * @param permission 要获取的权限
         * @return 权限
         */
        private fun getPermission(context: Context, permission: String): List<String> {
            // Returns an empty list when the permission is held, otherwise a one-element list
            // containing it.
            val requestPermissions = ArrayList<String>()


            if (hasPermission(context, permission)) {
                return requestPermissions;
            }


            requestPermissions.add(permission);
            return requestPermissions;
        }

        fun shouldShowRequestPermissionRationale(activity: Activity, permission: String): Boolean {
            // Defers to ActivityCompat, which returns true when the user has denied this
            // permission before without choosing not to be asked again.
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }


        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
