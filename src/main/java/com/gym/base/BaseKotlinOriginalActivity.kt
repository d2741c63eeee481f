/*
 * Same lifecycle scaffold as BaseKotlinActivity, built on the plain android.app.Activity. It binds
 * the context and registers the receiver in onCreate, runs the init order through initActivity,
 * calls InitDataNetHelper.updateInfo on every onStart and removes the receiver in onDestroy.
 * Unlike that class, it does not override moveTaskToBack.
 */
package com.gym.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gym.init.InitDataNetHelper
import com.gym.util.StatusBarUtil

open class BaseKotlinOriginalActivity : Activity() {

    var context: Context? = null

    open fun getIntentData() {}

    open fun initTitle() {}

    open fun initViews() {}

    open fun initListener() {}

    /*-↓-----------------------生命周期关键域----------------------↓-*/

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens inside super.onCreate, before a subclass's onCreate body runs, so
        // addBroadCastAction must return its actions from state that is ready by then.
        super.onCreate(savedInstanceState)
        //绑定与获取上下文
        context = this

        //启动
        innerBroadcastReceiver?.register()
    }

    /**
     * darkMode为true时设置statusBar深色模式，然后初始化
     */
    open fun initActivity(darkMode: Boolean) {
        if (darkMode) {
            StatusBarUtil.darkMode(this)
        }
        init()
    }


    private fun init() {
        getIntentData()
        initTitle()
        initViews()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        InitDataNetHelper.updateInfo()
    }


    /**
     * When addBroadCastAction returned an empty list, nothing was registered and the unregister
     * step below does nothing.
     */
    override fun onDestroy() {

        //停止广播接收器
        innerBroadcastReceiver.unRegister()

        super.onDestroy()
    }


    /*-↑-----------------------生命周期关键域----------------------↑-*/


    /*-↓-----------------------广播关键域----------------------↓-*/

    private val innerBroadcastReceiver = InnerBroadcastReceiver()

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
         * Replaces the listener-based forwarding of the base receiver; an intent without an action
         * throws at intent.action!!.
         */
        override fun onReceive(context: Context, intent: Intent) {
            this@BaseKotlinOriginalActivity.onBroadcastReceive(context, intent.action!!, intent)
        }
    }

    /*-↑-----------------------广播关键域----------------------↑-*/

}
