/*
 * Broadcast callback base whose empty default lets subclasses override selectively.
 */
package com.gym.base

import android.content.Context
import android.content.Intent

open class OnBroadcastReceiverListener {

    open fun onBroadcastReceive(
        context: Context, action: String,
        intent: Intent
    ) {
    }
}
