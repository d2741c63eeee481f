/*
 * Base AppCompat activity with a fixed init order and an inner broadcast receiver tied to its
 * lifecycle. The receiver registers in onCreate for the actions from addBroadCastAction, hands
 * each broadcast to onBroadcastReceive, and unregisters in onDestroy. Subclasses call initActivity
 * to run getIntentData, initTitle, initViews and initListener in that order.
 */
package com.gym.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.gym.init.InitDataNetHelper
import com.gym.util.StatusBarUtil

open class BaseKotlinActivity : AppCompatActivity() {

    /**
     * Set to this in onCreate, so it is null until super.onCreate has run.
     */
    var context: Context? = null

    open fun getIntentData() {}

    open fun initTitle() {}

    open fun initViews() {}

    open fun initListener() {}

    /*-↓-----------------------生命周期关键域----------------------↓-*/

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens inside super.onCreate, before a subclass's own onCreate body runs,
        // so addBroadCastAction must not depend on state set there.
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
         * This override replaces BaseBroadcastReceiver.onReceive, so onBroadcastReceiverListener
         * is never consulted for this receiver.
         */
        override fun onReceive(context: Context, intent: Intent) {
            this@BaseKotlinActivity.onBroadcastReceive(context, intent.action!!, intent)
        }
    }

    /*-↑-----------------------广播关键域----------------------↑-*/


    /*-↓-----------------------其他关键域----------------------↓-*/

    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // The argument is ignored, and the task is always moved back as if nonRoot were true, even
        // from a non-root activity.
        return super.moveTaskToBack(true)
    }

    /*-↑-----------------------其他关键域----------------------↑-*/

}
