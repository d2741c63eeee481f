/*
 * Relays the three finger-action broadcasts to one listener. register() builds a filter for the
 * down, move and up actions and registers this receiver with the application context through
 * BroadCastUtil. onReceive() then maps each action to the matching listener callback along with
 * its extras, and unRegister() removes the receiver again. The hasRegistered flag lets callers
 * pair register() and unRegister() with show and dismiss without registering twice.
 */
package com.gym.member.detail.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.gym.application.IApplication
import com.gym.util.BroadCastUtil

/**
 * 手指状态系统广播接收器
 */
class AudioFingerActionBroadcastReceiver : BroadcastReceiver() {

    /**
     * 手指事件回调监听
     */
    var onFingerActionListener: OnFingerActionListener? = null

    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which Context.unregisterReceiver rejects with an IllegalArgumentException.
     */
    private var hasRegistered = false

    /**
     * 注册 receiver
     */
    fun register() {
        if (hasRegistered) {
            return
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(FingerActionBroadcastHelper.FINGER_ACTION_DOWN)
        intentFilter.addAction(FingerActionBroadcastHelper.FINGER_ACTION_MOVE)
        intentFilter.addAction(FingerActionBroadcastHelper.FINGER_ACTION_UP)
        BroadCastUtil.registerReceiver(IApplication.getContext(), this, intentFilter)
        hasRegistered = true
    }

    /**
     * 注销 receiver
     */
    fun unRegister() {
        if (hasRegistered) {
            IApplication.getContext().unregisterReceiver(this)
            hasRegistered = false
        }
    }

    /**
     * 监听手指事件系列广播
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            FingerActionBroadcastHelper.FINGER_ACTION_DOWN -> onFingerActionListener?.onActionDown()
            FingerActionBroadcastHelper.FINGER_ACTION_MOVE -> {
                // Missing extras read as 0, so a move broadcast without coordinates reports (0,
                // 0), and an up broadcast without forCancel reports false.
                val moveX = intent.getIntExtra("moveX",0)
                val moveY = intent.getIntExtra("moveY",0)
                onFingerActionListener?.onActionMove(moveX,moveY)
            }
            FingerActionBroadcastHelper.FINGER_ACTION_UP -> {
                val forCancel = intent.getBooleanExtra("forCancel",false)
                onFingerActionListener?.onActionUp(forCancel)
            }
        }
    }
}
