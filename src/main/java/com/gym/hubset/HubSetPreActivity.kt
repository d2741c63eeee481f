/*
 * Entry screen for setting up a collector over WiFi. On start it requests location permission: on
 * denial it shows a toast and finishes, and on grant it shows the connected SSID or hides the WiFi
 * panel when WiFi is not enabled. The next-step button first checks Bluetooth permissions.
 * checkWifiState then either opens HubNewSearchActivity directly or, when WiFi is not enabled,
 * first asks in a dialog whether to go on with view-only access.
 */
package com.gym.hubset

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.ble.permission.PermissionCheckHelper
import com.gym.dialog.CommonDialog
import com.gym.dialog.OnDialogItemClickListener
import com.gym.permission.OnPermissionRequestListener
import com.gym.permission.PermissionRequestHelper
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.wifi.WifiHelper
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_hub_set_pre.*

class HubSetPreActivity : BaseKotlinActivity() {

    var mActivity: HubSetPreActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(R.layout.activity_hub_set_pre)
        initActivity(true)
        ActivityStack.getInstance().add(210000, this)
    }

    override fun initTitle() {
        commonKotlinTitleView!!.setCenterTitle("Wi-Fi连接")
        commonKotlinTitleView!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        // The WiFi connection info is read only inside onGranted, after location permission is
        // given; without it, the screen cannot go on and closes.
        PermissionRequestHelper.requestLocationPermission(this, object : OnPermissionRequestListener {
            override fun onDenied() {
                ToastHelper.makeText(context, "没有权限,即将退出")
                finish()
            }

            override fun onGranted() {
                getWifiInfo()
            }
        })
    }

    fun onBtnClick(v: View) {
        if (v == nextStepTextView) {
            // The Bluetooth check runs on every press, so pressing again after granting the
            // permission moves on to the WiFi check.
            PermissionCheckHelper.blePermissionEnabled(context!!, object : OnPermissionRequestListener {
                override fun onDenied() {
                    IToast.show(context, "请允许蓝牙相关权限")
                }

                override fun onGranted() {
                    checkWifiState()
                }
            })
        }
    }

    private fun getWifiInfo() {
        val wiFiState = WifiHelper.getWifiState(context)
        // Any state other than WIFI_STATE_ENABLED, such as disabled or still enabling, hides the
        // whole WiFi panel.
        if (wiFiState != WifiManager.WIFI_STATE_ENABLED) {

            wifiInfoLayout!!.visibility = View.GONE
        } else {
            wifiInfoLayout!!.visibility = View.VISIBLE
            val info = WifiHelper.getConnectionInfo(context)
            var ssid = info.ssid
            // Removes the one pair of quotes the platform puts around a UTF-8 SSID, in the same
            // way HubWifiActivity does.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
            ILog.e(info.toString())
            wifiNameTextView!!.text = ssid
        }
    }

    private fun checkWifiState() {
        val wiFiState = WifiHelper.getWifiState(context)
        // With WiFi not enabled, the search can still be opened, but only after the user confirms
        // in the dialog.
        if (wiFiState != WifiManager.WIFI_STATE_ENABLED) {
            val dialog = CommonDialog(context)
            dialog.show()
            dialog.dialogText("还未连接Wi-Fi,只能查看设备信息，\n无法进行设备配置的修改更新，\n是否继续?", "取消", "确定")
            dialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                override fun onItemClick(item: Int) {
                    // Only item 1 opens the search screen; any other item starts nothing here.
                    if (item == 1) {
                        //继续显示搜索框
                        startActivity(Intent(context, HubNewSearchActivity::class.java))
                    }
                }
            })
        } else {
            //继续显示搜索框
            startActivity(Intent(context, HubNewSearchActivity::class.java))
        }
    }
}
