/*
 * Entry points for runtime permission requests. The location and all-permission paths check the
 * current state first and call onGranted at once when nothing is missing. Otherwise they park the
 * listener in PermissionConfig and open a dedicated activity with the given context. The file,
 * audio and camera paths instead pass a fixed permission list and the listener to
 * SdkPermissionRequestHelper, which takes a listener type from a different package.
 */
package com.gym.permission

import android.content.Context

import com.gym.util.GpsHelper
import com.gardazo.util.SdkPermissionRequestHelper

import org.jetbrains.anko.startActivity

class PermissionRequestHelper {

    companion object {

        fun requestAllNeededPermissions(context: Context, onAllNeededPermissionRequestListener: OnPermissionRequestListener?) {
            if (PermissionHelper.hasAllNeededPermissions(context)) {
                onAllNeededPermissionRequestListener?.onGranted()
                return
            }

            // The listener is stored before the activity is started; a null listener still
            // overwrites any earlier one.
            PermissionConfig.onAllNeededPermissionRequestListener = onAllNeededPermissionRequestListener
            context.startActivity<AllNeededPermissionRequestActivity>()
        }

        fun requestLocationPermission(context: Context, onLocationPermissionRequestListener: OnPermissionRequestListener?) {
            val hasLocationPermission = PermissionHelper.hasLocationPermission(context)
            val gpsIsOpen = GpsHelper.gpsIsOpen(context)
            // Both conditions are needed: with permission granted but GPS off, the activity is
            // still opened.
            if (hasLocationPermission && gpsIsOpen) {
                onLocationPermissionRequestListener?.onGranted()
                return
            }

            PermissionConfig.onLocationPermissionRequestListener = onLocationPermissionRequestListener
            context.startActivity<LocationPermissionActivity>()
        }


        fun requestFilePermissions(context: Context, onFilePermissionRequestListener: com.gardazo.util.OnPermissionRequestListener?) {
            SdkPermissionRequestHelper.requestPermissions(context, arrayListOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), onFilePermissionRequestListener)
        }

        fun requestAudioPermissions(context: Context, onAudioPermissionRequestListener: com.gardazo.util.OnPermissionRequestListener?) {
            // Same two storage permissions as requestFilePermissions plus RECORD_AUDIO; the camera
            // variant below swaps that for CAMERA.
            SdkPermissionRequestHelper.requestPermissions(context, arrayListOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO), onAudioPermissionRequestListener)
        }

        fun requestCameraPermissions(context: Context, onCameraPermissionRequestListener: com.gardazo.util.OnPermissionRequestListener?) {
            SdkPermissionRequestHelper.requestPermissions(context, arrayListOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA), onCameraPermissionRequestListener)
        }
    }
}
