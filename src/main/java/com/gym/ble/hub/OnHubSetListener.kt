/*
 * Declares three parameterless callbacks: ready, success and failure.
 */
package com.gym.ble.hub

interface OnHubSetListener {
    fun onReady()
    fun onSuccess()
    fun onFailed()
}
