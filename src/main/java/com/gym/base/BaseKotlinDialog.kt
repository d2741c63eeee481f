/*
 * Gives dialogs a fixed style and an optional broadcast subscription. The inner receiver gets its
 * actions from the subclass through addBroadCastAction and passes every matching intent to
 * onBroadCastReceive. A subclass only overrides these hooks and whichever init steps it needs.
 */
package com.gym.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gym.R

/**
 * Kotlin对话框基类：子类在setContentView之后调用init()；广播在onCreate注册、dismiss注销
 */
open class BaseKotlinDialog(context: Context) : Dialog(context, R.style.CyDialog) {

    /**
     * One receiver per dialog; as an inner class it calls back into this dialog instance.
     */
    private val innerBroadcastReceiver = InnerBroadcastReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        innerBroadcastReceiver.register()
    }

    open fun init() {
        initTitle()
        initViews()
        initListeners()
    }

    open fun initTitle() {}

    open fun initViews() {}

    open fun initListeners() {}

    override fun dismiss() {
        innerBroadcastReceiver.unRegister()
        super.dismiss()
    }

    //加入广播动作
    open fun addBroadCastAction(): ArrayList<String> {
        return ArrayList()
    }

    //接收广播
    open fun onBroadCastReceive(context: Context, intent: Intent) {}

    inner class InnerBroadcastReceiver : BaseBroadcastReceiver() {

        override fun addBroadCastActionS(): List<String> {
            return addBroadCastAction()
        }

        override fun onReceive(context: Context, intent: Intent) {
            this@BaseKotlinDialog.onBroadCastReceive(context, intent)
        }
    }
}
