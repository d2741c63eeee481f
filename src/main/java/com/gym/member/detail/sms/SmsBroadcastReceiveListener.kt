/*
 * Listens on the application context for the sent-result broadcasts that SmsUtils.sendSms
 * requests. It reports each one to onSmsBroadcastReceiveListener as a success or a failure.
 * register must run before sending for results to arrive here, and unRegister pairs with it.
 */
package com.gym.member.detail.sms

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.gym.application.IApplication
import com.gym.util.ILog

class SmsBroadcastReceiveListener : BroadcastReceiver() {
    /**
     * Must equal SMS_ACTION in SmsUtils, or sent results never match here.
     */
    private val SMS_ACTION = "com.android.TinySMS.RESULT"
    private var DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION" //短信送达状态Action

    /**
     * Guards against registering twice and against unregistering a receiver that Android does not
     * hold, which throws.
     */
    private var hasRegistered: Boolean = false

    var onSmsBroadcastReceiveListener: OnSmsBroadcastReceiveListener? = null

    fun register() {
        if (hasRegistered) {
            return
        }
        ILog.e("-----SMS---注册-------------" );
        val filter = IntentFilter()
        filter.addAction(SMS_ACTION)
        filter.addAction(DELIVERED_SMS_ACTION)
        IApplication.context.registerReceiver(this, filter)
        hasRegistered = true
    }

    fun unRegister() {
        if (hasRegistered) {
            IApplication.context.unregisterReceiver(this)
            hasRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        ILog.e("-----SMS---onReceive--------------" );
        if (action == SMS_ACTION) {
            // resultCode is set by the SMS sender on this broadcast; any value other than
            // RESULT_OK counts as a failure.
            if (resultCode == Activity.RESULT_OK) {//Activity.RESULT_OK = -1
                onSmsBroadcastReceiveListener?.onSendSuccess()
                ILog.e("-----SMS---onReceive----onSendSuccess----------" );
            } else {
                onSmsBroadcastReceiveListener?.onSendFailed()
                ILog.e("-----SMS---onReceive----22----------" );
            }
        }
    }
}
