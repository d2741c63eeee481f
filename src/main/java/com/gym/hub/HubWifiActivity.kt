/*
 * Lets the user choose the WiFi name sent back to the calling screen, either by editing a field or
 * by tapping the SSID of the network currently connected. initViews fills the field from the
 * "wifiName" extra and, when WiFi is enabled, shows the live SSID in a text view. The title's
 * right button and onHubWifiBtnClick both lead into setForResult, which returns the chosen string
 * under the same "wifiName" key.
 */
package com.gym.hub

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.ILog
import com.gym.wifi.WifiHelper
import kotlinx.android.synthetic.main.activity_hub_wifi.*

class HubWifiActivity : BaseKotlinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub_wifi)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView!!.setCenterTitle("WiFi名称")
        commonKotlinTitleView!!.setRightBtnText("确定")
        commonKotlinTitleView!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                setForResult(wifiNameEditText!!.text.toString())
            }
        }
    }

    override fun initViews() {
        val wifiSsid = intent.getStringExtra("wifiName")
        wifiNameEditText!!.setText(wifiSsid)

        if (!TextUtils.isEmpty(wifiSsid)) {
            // Puts the cursor after the prefilled name so that typing appends to it.
            wifiNameEditText!!.setSelection(wifiSsid.length)
        }

        // If WiFi is not enabled, the text view keeps its layout text, and tapping it returns that
        // text.
        val wiFiState = WifiHelper.getWifiState(context)
        if (wiFiState == WifiManager.WIFI_STATE_ENABLED) {
            val info = WifiHelper.getConnectionInfo(context)
            var ssid = info.ssid
            // The platform wraps a UTF-8 SSID in double quotes, so one enclosing pair is removed
            // for display; for example, "GymNet" with quotes becomes GymNet.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
            ILog.e(info.toString())
            wifiNameTextView!!.text = ssid
        }
    }

    fun onHubWifiBtnClick(view: View) {
        if (view == wifiNameTextView) {
            setForResult(wifiNameTextView!!.text.toString())
        }
    }

    fun setForResult(wiFiSsid: String) {
        // Result code 1001 together with the "wifiName" extra is what the caller receives;
        // onBackPressed then closes the screen.
        setResult(1001, Intent().putExtra("wifiName", wiFiSsid))
        onBackPressed()
    }
}
