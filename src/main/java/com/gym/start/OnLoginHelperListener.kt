/*
 * LoginHelper.login callbacks: progress shows on onStart and hides on onFailed or onSuccess.
 */
package com.gym.start

interface OnLoginHelperListener {
    fun onStart()

    fun onFailed()

    fun onSuccess()
}
