/*
 * Watches phone call state through TelephonyManager and outgoing-call broadcasts, logging each
 * event. It forwards the off-hook state to an optional listener. The PhoneStateListener is
 * attached in init and again in register, and removed in unRegister. The broadcast registration on
 * the application context is guarded by hasRegistered, so repeated register or unRegister calls do
 * nothing extra.
 */
package com.gym.member.detail.tel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.gym.application.IApplication
import com.gym.util.ILog

/**
 * 电话广播接收
 */
class TelListenBroadcastReceiver: BroadcastReceiver() {
    /**
     * True only while this receiver is registered on the application context; it keeps
     * unregisterReceiver from being called on a receiver that was never registered.
     */
    private var hasRegistered = false
    private var phoneStateListener: PhoneStateListener? = null
    var onTelListenBroadcastReceiverListener: OnTelListenBroadcastReceiverListener? = null
    /**
     * Safe to call repeatedly: listenTel returns early when a listener exists, and the filter is
     * registered only once.
     */
    fun register() {
        listenTel()
        if (!hasRegistered){
            val filter = IntentFilter()
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
            IApplication.getContext().registerReceiver(this, filter)
            hasRegistered = true
        }
    }
    /**
     * Passing LISTEN_NONE detaches the call-state listener; clearing the field afterwards lets a
     * later register attach a fresh one.
     */
    fun unRegister() {
        phoneStateListener?.let {
            val telephonyManager = IApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null
        if (hasRegistered){
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }



    init {
        // Runs once per instance; the phone state listener is removed in unRegister and added
        // again by register.
        listenTel()
    }

    /**
     * The null check ensures that at most one PhoneStateListener from this instance is attached at
     * a time.
     */
    private fun listenTel() {
        if (phoneStateListener != null) return
        val telephonyManager = IApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val listener = object: PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                ILog.e("======电话信息============state: $state      phoneNumber: $incomingNumber")
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        ILog.e("通话结束...:来电号码 $incomingNumber")
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        ILog.e("响铃:来电号码 $incomingNumber")
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        ILog.e("通话中...:来电号码 $incomingNumber")
                        // Only the off-hook state reaches the callback; the number may be null, as
                        // the nullable parameter allows.
                        onTelListenBroadcastReceiverListener?.onTelStateOffHook(incomingNumber)
                    }
                }
            }
        }
        // The field is set only after listen succeeds, so unRegister only detaches a listener that
        // was attached.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        phoneStateListener = listener
    }
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "android.intent.action.NEW_OUTGOING_CALL" -> {
                ILog.e("======电话信息======去电======")
            }
            else -> {
                ILog.e("======电话信息======来电======")
            }
        }
    }
}
