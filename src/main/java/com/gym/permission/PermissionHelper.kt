/*
 * Checks and requests Android runtime permissions in fixed groups: storage, storage plus phone
 * state, audio, camera and fine location. Each has* call is true only when every permission in its
 * group is granted. Each request* call asks the system only for the permissions still missing,
 * using the caller's request code, so the answer comes back in that activity's permission result
 * callback.
 */
package com.gym.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * 权限检查与申请
 */
class PermissionHelper {

    companion object {

        private val FILE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        // 所有必须的权限：存储和电话状态
        private val ALL_NEEDED_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

        private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            // all returns true for an empty array, and one denied permission makes the whole group
            // false.
            return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        }

        // 只申请还没有的权限
        private fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
            // Permissions already granted are filtered out, so the array passed on may be shorter
            // than the group, or empty when all are granted.
            val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }

        /**
         * The needed group is the two storage permissions plus READ_PHONE_STATE.
         */
        fun hasAllNeededPermissions(context: Context): Boolean = hasPermissions(context, ALL_NEEDED_PERMISSIONS)

        fun requestAllNeededPermissions(activity: Activity, requestCode: Int) = requestPermissions(activity, ALL_NEEDED_PERMISSIONS, requestCode)

        fun hasFilePermission(context: Context): Boolean = hasPermissions(context, FILE_PERMISSIONS)

        fun requestFilePermission(activity: Activity, requestCode: Int) = requestPermissions(activity, FILE_PERMISSIONS, requestCode)

        fun hasAudioPermission(context: Context): Boolean = hasPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO))

        fun requestAudioPermission(activity: Activity, requestCode: Int) = requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)

        fun hasCameraPermission(context: Context): Boolean = hasPermissions(context, arrayOf(Manifest.permission.CAMERA))

        fun requestCameraPermission(activity: Activity, requestCode: Int) = requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)

        /**
         * Checks the same single permission as hasLocationPermission, so both always agree.
         */
        fun hasAccessFineLocationPermission(context: Context): Boolean = hasPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))

        fun hasLocationPermission(context: Context): Boolean = hasPermissions(context, LOCATION_PERMISSIONS)

        fun requestLocationPermissions(activity: Activity, requestCode: Int) = requestPermissions(activity, LOCATION_PERMISSIONS, requestCode)
    }
}
