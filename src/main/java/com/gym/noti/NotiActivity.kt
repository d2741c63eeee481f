/*
 * Opened when a notification is tapped: logs the msgId extra, starts MsgActivity, then closes
 * itself after a one-second delay posted on the main looper.
 */
package com.gym.noti

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gym.msg.MsgActivity
import com.gym.util.ILog
import org.jetbrains.anko.startActivity

class NotiActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        ILog.e("------收到通知--------: "+this.intent.getIntExtra("msgId", 0))
        startActivity<MsgActivity>()


        Handler(Looper.getMainLooper()).postDelayed({
            this.finish();
        }, 1000);

    }

}
