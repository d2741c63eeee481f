/*
 * Receives the outcome of a permission request, either denied or granted.
 */
package com.gardazo.util

interface OnPermissionRequestListener {
    fun onDenied();

    fun  onGranted();
}
