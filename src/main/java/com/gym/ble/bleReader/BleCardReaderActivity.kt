/*
 * Runs a Bluetooth card reader screen. On creation it connects to the fixed mAddress. The user can
 * search for a reader by name prefix, connect to or disconnect from the one found, and send read,
 * stop-read and beep commands. The base class reports search results, connection state and data
 * through callbacks, and each callback posts its view updates to the UI thread. Commands go
 * through a service listener that exists only from window attach to detach, so before attach the
 * command buttons do nothing.
 */
package com.gym.ble.bleReader

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import com.ble.lib.f.BleCallBackControl
import com.ble.lib.f.BleState
import com.gym.R
import com.gym.base.OnCommonTitleClickListener
import com.gym.ble.BaseBleSearch2Activity
import com.gym.util.ILog
import kotlinx.android.synthetic.main.activity_ble_card_reader.*

class BleCardReaderActivity : BaseBleSearch2Activity() {

    // Created and registered in onAttachedToWindow. It stays null until then, so the safe calls in
    // the button handlers are skipped.
    var bleCardReaderServiceListener: BleCardReaderServiceListener? = null

    var mAddress: String = "7C:01:0A:41:BB:D7"

    // Set by onBleDeviceSearched when a matching reader is found. The connect and disconnect
    // buttons use it, while onCreate uses mAddress.
    var address = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_card_reader)
        initActivity(true)

        startConnectNew(mAddress)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("蓝牙读卡器")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initListener() {
        searchBtn.setOnClickListener { startSearch() }
        stopSearchBtn.setOnClickListener { stopSearch() }
        connectBtn.setOnClickListener {
            startConnectNew(address)
        }
        disConnectBtn.setOnClickListener {
            disconnectNew(address)
        }
        readCardBtn.setOnClickListener {
            bleCardReaderServiceListener?.readCardNumOpen()
        }
        stopReadCardBtn.setOnClickListener {
            bleCardReaderServiceListener?.stopReadCardNum()
        }
        beepBtn.setOnClickListener {
            bleCardReaderServiceListener?.beepOpen()
        }
    }

    override fun onBleDeviceSearched(bluetoothDevice: BluetoothDevice, rssi: Int, broadcast: ByteArray) {
        ILog.e("--------搜索到设备-------------:: " + bluetoothDevice.name + "     " + bluetoothDevice.address)
        val name = bluetoothDevice.name
        // Only the card reader with this name prefix is picked up
        if (name?.startsWith("TJYKT400000074") == true) {
            // The text and address are assigned on the UI thread later. stopSearch below runs at
            // once on the callback's thread.
            runOnUiThread {
                deviceNameTextView.text = name
                address = bluetoothDevice.address
            }
            stopSearch()
        }
    }

    override fun onBleStateChange(bleState: BleState, newAddress: String) {
        runOnUiThread {
            // Any other state leaves the status text as it was.
            when (bleState) {
                BleState.STATE_CONNECTED -> {
                    deviceStateTextView.text = "连接成功"
                }
                BleState.STATE_DISCONNECTED -> {
                    deviceStateTextView.text = "断开连接"
                }
                BleState.STATE_CONNECTING -> {
                    deviceStateTextView.text = "连接中..."
                }
                else -> {

                }
            }
        }
    }

    override fun onBleDataReceive(dev_type: Int, data_type: Int, newAddress: String, value: String) {
        runOnUiThread {
            // Each packet replaces the shown text whatever dev_type or data_type is, so only the
            // latest value is visible.
            deviceDataTextView.text = value
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bleCardReaderServiceListener = BleCardReaderServiceListener()
        BleCallBackControl.getInstance().registerServiceListener(bleCardReaderServiceListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reading is stopped before the listener is unregistered from BleCallBackControl.
        bleCardReaderServiceListener?.stopReadCardNum()
        BleCallBackControl.getInstance().unRegisterServiceListener(bleCardReaderServiceListener)
    }
}
