/*
 * Test screen that sends one network request per button press. The click handler builds an empty
 * parameter map and calls NetHelper2 on a background thread through doAsync. It then hands the
 * result back to the UI thread, where it is only logged.
 */
package com.gym.test

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.util.ILog
import com.gym.util.NetHelper2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NetTestActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_net_test)
        initActivity(true)
    }

    override fun initListener() {
        this.findViewById<AppCompatButton>(R.id.sendBtn).setOnClickListener {
            doAsync {
                val map = HashMap<String, Any>()
                val result = NetHelper2.getInstance().sendRequest(context, map, "http://192.168.3.165:8080/Day10/bookAction")
                uiThread {
                    ILog.e("请求数据:::: $result")
                }
            }

        }
    }
}
