/*
 * Runs one body-scale test: creating the screen starts a scale search and arms a 60-second timeout
 * on a main-thread handler. Connection changes update devStateTextView. A reading fills list,
 * which TizhiResultAdapter displays, cancels the timeout and sets dataCheckingSuccess. The bottom
 * button then opens AddBodyTestDataActivity with the profile and readings, or, after a timeout,
 * searches again.
 */
package com.gym.bodytest

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.ble.lib.f.BleState
import com.gym.R
import com.gym.base.OnCommonTitleClickListener
import com.gym.bodytest.ws.WsActivity

import kotlinx.android.synthetic.main.activity_tz_cheng_checking.*

class TzChengCheckingActivity : WsActivity() {

    private var adapter: TizhiResultAdapter? = null
    // The adapter holds this same list, so it is cleared and refilled in place rather than
    // replaced.
    private var list = ArrayList<PhysiqueDetailItem>()

    // Message 0 is the search timeout; the failure state is shown only if list is still empty when
    // it fires.
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == 0) {
            if (list.isEmpty()) {
                statusTextView.text = "检测失败"
                bottomTextView.text = "再次检测"
                bottomTextView.visibility = View.VISIBLE
            }
        }
        true
    })

    private var dataCheckingSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tz_cheng_checking)
        initActivity(true)
        startSearch()
    }

    // Clears the flag and replaces any pending timeout, so a retry gets a full 60000 ms and never
    // two timeouts at once.
    override fun startSearch() {
        dataCheckingSuccess = false
        super.startSearch()
        statusTextView.text = "检测中"
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 60 * 1000L)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        val html = "<HTML><body bgcolor='#FFFFFF'><div align=center><IMG src='file:///android_asset/gif/gif_tizhicheng_checking.gif'/></div></body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

        adapter = TizhiResultAdapter(context, list)
        listView.adapter = adapter
    }

    override fun onStateChange(state: BleState) {
        // Posted to the main thread because views change here, whichever thread the BLE callback
        // arrives on.
        runOnUiThread {
            when(state) {
                BleState.STATE_CONNECTING -> {
                    devStateTextView.text = "正在连接设备"
                }

                BleState.STATE_CONNECTED -> {
                    devStateTextView.text = "设备已连接"
                }

                BleState.STATE_DISCONNECTED -> {
                    devStateTextView.text = "设备已断开"
                }

                else -> {

                }
            }
        }
    }

    override fun onBodyTestDataReceived(data: List<PhysiqueDetailItem>) {
        runOnUiThread {
            dataCheckingSuccess = true
            // Stops the pending timeout; list is refilled in place so notifyDataSetChanged shows
            // the new readings.
            handler.removeMessages(0)
            list.clear()
            list.addAll(data)
            adapter?.notifyDataSetChanged()
            statusTextView.text = "检测成功"
            bottomTextView.text = "确认"
            bottomTextView.visibility = View.VISIBLE
        }
    }

    // Only clicks on bottomTextView act: after success they hand on the profile and readings,
    // otherwise they reset the texts, hide the button and search again.
    fun onBtnClick(v : View) {
        if (v === bottomTextView) {
            if (dataCheckingSuccess) {
                // putParcelableArrayListExtra requires the items in list to be Parcelable, so
                // PhysiqueDetailItem has to stay Parcelable.
                startActivity(Intent(this, AddBodyTestDataActivity::class.java).putExtra("from", 1)
                        .putExtra("member_id", member_id).putExtra("height", height)
                        .putExtra("sex", sex).putExtra("age", age)
                        .putParcelableArrayListExtra("physiques", list))
                finish()
            } else if (!dataCheckingSuccess) {
                statusTextView.text = "检测中"
                devStateTextView.text = "未发现设备"
                bottomTextView.text = "确认"
                bottomTextView.visibility = View.INVISIBLE
                startSearch()
            }
        }
    }


    override fun onDestroy() {
        // Removes the pending timeout so its callback cannot reach views after the activity is
        // destroyed.
        handler.removeMessages(0)
        super.onDestroy()
    }
}
