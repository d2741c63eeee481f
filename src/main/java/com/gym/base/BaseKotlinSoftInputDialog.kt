/*
 * Dialog base using the dialog_soft_input style, with an inner broadcast receiver and an optional
 * init sequence. The receiver is created in the init block and forwards every broadcast to
 * onBroadcastReceive. addBroadCastAction is read again on each registration attempt.
 */
package com.gym.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gym.R

/**
 * Dialog using the soft-input style, whose receiver is registered in onStart and unregistered in
 * dismiss.
 */
open class BaseKotlinSoftInputDialog(context: Context) : Dialog(context, R.style.dialog_soft_input) {

    /*-↓-----------------------生命周期关键域----------------------↓-*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * onStart runs on each show, but hasRegistered blocks a second registration; once dismiss has
     * unregistered, the next show registers again.
     */
    override fun onStart() {
        super.onStart()

        //启动广播接收器

        innerBroadcastReceiver?.register()
    }

    /**
     * Nothing in this class calls init, so the title, views, listeners order only takes effect
     * when a subclass invokes it.
     */
    open fun init() {
        initTitle()
        initViews()
        initListeners()
    }

    open fun initTitle() {}

    open fun initViews() {}

    open fun initListeners() {}

    override fun dismiss() {

        //注销广播接受

        innerBroadcastReceiver?.unRegister()

        super.dismiss()

    }

    /*-↑-----------------------生命周期关键域----------------------↑-*/


    /*-↓-----------------------广播关键域----------------------↓-*/

    private val innerBroadcastReceiver: InnerBroadcastReceiver

    //加在广播 重写方法
    open fun addBroadCastAction(): List<String> {
        return ArrayList()
    }

    //接收广播
    open fun onBroadcastReceive(context: Context, action: String, intent: Intent) {}

    inner class InnerBroadcastReceiver : BaseBroadcastReceiver() {

        override fun addBroadCastActionS(): List<String> {
            return addBroadCastAction()
        }

        /**
         * Overriding onReceive here bypasses onBroadcastReceiverListener, and an intent without an
         * action throws.
         */
        override fun onReceive(context: Context, intent: Intent) {
            this@BaseKotlinSoftInputDialog.onBroadcastReceive(context, intent.action!!, intent)
        }
    }

    /*-↑-----------------------广播关键域----------------------↑-*/

    init {
        //广播绑定
        innerBroadcastReceiver = InnerBroadcastReceiver()
    }

}
