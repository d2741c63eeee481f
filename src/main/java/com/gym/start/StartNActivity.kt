package com.gym.start

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.umeng.UmHelper
import org.jetbrains.anko.startActivity

/**
 * 启动页
 * */
class StartNActivity : com.gym.base.BaseKotlinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns off the transition animation, both here and in onRestart.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // If this is not the task root, the app is already running and this launch only brings it
        // forward, so it closes without opening a second login screen.
        if (!isTaskRoot) {
            finish()
            return
        }
        setContentView(R.layout.activity_start_n)
        initActivity(true)
    }

    private val handler = Handler(Looper.getMainLooper())

    private val openLogin = Runnable {
        startActivity<LoginNActivity>()
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // The start page is shown for one second before the login screen; a pause stops the count
        // and the next resume starts it again.
        handler.postDelayed(openLogin, 1000)
        UmHelper.onActivityResume(context, context!!.javaClass.name)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(openLogin)
        UmHelper.onActivityPause(context, context!!.javaClass.name)
    }
}
