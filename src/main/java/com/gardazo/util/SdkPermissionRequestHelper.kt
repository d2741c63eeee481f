/*
 * Entry point for callers. Each method checks the requested permissions at once and calls
 * onGranted synchronously when all are held. Otherwise it stores the listener and the permissions
 * in SdkPermissionRequestActivity's companion and starts that activity, which delivers the result
 * later. Only one listener slot exists, so a new request replaces a pending one.
 */
package com.gardazo.util

import android.content.Context
import android.content.Intent
import android.util.Log
import com.gardazo.re.SdkPermissionRequestActivity

/**
 * 入口程序
 */
class SdkPermissionRequestHelper {
    companion object {
        /**
         * 请求
         * @param context context
         * @param permission permissions
         * @param onPermissionRequestListener OnPermissionRequestListener 请求结果的回调
         */
        fun requestPermission(
            context: Context,
            permission: String,
            onPermissionRequestListener: OnPermissionRequestListener?
        ) {
            Log.e("sdkPermission", "=======Permission=====0========");
            if (SdkPermissionHelper.hasPermission(context, permission)) {
                if (onPermissionRequestListener != null) onPermissionRequestListener.onGranted();
                return
            }
            //权限获取
            SdkPermissionRequestActivity.onPermissionRequestListener = onPermissionRequestListener

            SdkPermissionRequestActivity.addPermission(permission);


            context.startActivity(
                Intent(
                    context,
                    SdkPermissionRequestActivity::class.java
                )
            );
        }

        /**
         * 请求
         * @param context context
         * @param permissions List<String>
         * @param onPermissionRequestListener OnPermissionRequestListener 请求结果的回调
         */
        fun requestPermissions(
            context: Context,
            permissions: List<String>,
            onPermissionRequestListener: OnPermissionRequestListener?
        ) {

            // All of them must be held to skip the activity; if only READ is missing from [WRITE,
            // READ], the whole list is stored and the activity's request filters it down to READ.
            if (SdkPermissionHelper.hasPermissions(context, permissions)) {
                if (onPermissionRequestListener != null) onPermissionRequestListener.onGranted();
                return
            }
            //权限获取
            SdkPermissionRequestActivity.onPermissionRequestListener = onPermissionRequestListener

            SdkPermissionRequestActivity.addPermissions(permissions);

            context.startActivity(
                Intent(
                    context,
                    SdkPermissionRequestActivity::class.java
                )
            );
        }

    }


}
