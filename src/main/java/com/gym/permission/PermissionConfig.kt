/*
 * Holds one nullable listener per permission request, shared across the whole process. Each
 * activity reads its field only when it finishes, so callers set the field before starting that
 * activity.
 */
package com.gym.permission

object PermissionConfig {

    var onPermissionRequestListener: OnPermissionRequestListener? = null

    //存储权限
    var onFilePermissionRequestListener: OnPermissionRequestListener? = null

    //录音权限
    var onAudioPermissionRequestListener: OnPermissionRequestListener? = null

    var onLocationPermissionRequestListener: OnPermissionRequestListener? = null

    var onAllNeededPermissionRequestListener: OnPermissionRequestListener? = null

    var onCameraPermissionRequestListener: OnPermissionRequestListener? = null
}
