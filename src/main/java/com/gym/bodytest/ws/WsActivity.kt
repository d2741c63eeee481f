/*
 * Scans for BLE scales whose name starts with "WS", connects to the first one found and turns its
 * measurement messages into PhysiqueDetailItem lists for onBodyTestDataReceived. This path runs
 * only when scaleType equals the WS scale type; otherwise startSearch, onStart and onDestroy skip
 * it. Listeners are registered with BleCallBackControl in onStart and removed in onDestroy.
 * addressList holds the chosen scale's address, and the state listener filters events against it.
 */
package com.gym.bodytest.ws

import android.bluetooth.BluetoothDevice
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.ble.lib.dev.BleDevInfo
import com.ble.lib.f.BleActionControl
import com.ble.lib.f.BleCallBackControl
import com.ble.lib.f.BleDataReceiveListener
import com.ble.lib.f.BleSearchCallbackListener
import com.ble.lib.f.BleSearchHelper
import com.ble.lib.f.BleState
import com.ble.lib.f.BleStateListener
import com.gym.ble.WsConstant
import com.gym.ble.WsRecordDbHelper
import com.gym.ble.tzchenga.TzchengBleServiceListener
import com.gym.ble.tzchenga.TzchengData
import com.gym.ble.tzchengb.TizhichengNewBleServiceListener
import com.gym.bodytest.BodyDataConvert
import com.gym.bodytest.BodyTestScaleType
import com.gym.bodytest.ykbao.YunKangBaoTzchengActivity

open class WsActivity : YunKangBaoTzchengActivity() {

    /**
     * Created on the first WS search and reused on every retry.
     */
    private var bleSearchHelper: BleSearchHelper? = null

    private var tzchengBleServiceListener = TzchengBleServiceListener()

    private var tizhichengNewBleServiceListener = TizhichengNewBleServiceListener()

    /**
     * Holds at most one address. It is cleared when a search starts and filled by the first
     * matching scan result.
     */
    private val addressList = ArrayList<String>()

    private val bleSearchCallbackListener = object : BleSearchCallbackListener() {

        override fun onSearchResult(bluetoothDevice: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) =
                runOnUiThread {
                    // The whole result is handled on the main thread, where the name filter, the
                    // address check and the connect run in that order.
                    val bleDevInfo = BleDevInfo.fromBluetoothDevice(bluetoothDevice, rssi)

                    val name = bleDevInfo.name

                    if (!name.startsWith("WS")) {
                        return@runOnUiThread
                    }

                    // only the first matching scale found is connected
                    if (addressList.isNotEmpty()) return@runOnUiThread

                    addressList.add(bleDevInfo.address)

                    // Scanning stops once a scale is chosen; any results that still arrive return
                    // at the addressList check above.
                    bleSearchHelper?.stopBleSearch()
                    BleActionControl.getInstance().startConnect(context, bleDevInfo.address)
                }

    }

    private val bleStateListener = object : BleStateListener {
        override fun onStateChange(state: BleState?, address: String?) {
            // Before a scale is chosen, and for other addresses, state events are dropped, so
            // subclasses see only the chosen scale's state; this callback is not posted to the
            // main thread itself.
            if (addressList.isEmpty()) return
            val macAddress = addressList.get(0)
            if (macAddress != address) return
            onStateChange(state!!)
        }
    }

    private val bleDataReceiveListener = object : BleDataReceiveListener {
        override fun onDataReceived(position: Int, command: Int, address: String?, data: String?) {
            runOnUiThread {
                when (command) {
                    // scale measurement result
                    20 -> {
                        // fastjson maps the payload onto TzchengData; error 0 leads to conversion
                        // and any other value leads to onBodyTestFailed.
                        val tzchengData = JSON.parseObject(data, TzchengData::class.java)
                        if (tzchengData.error == 0) {
                            if (1 == tzchengData.source) {
                                // When source is 1, a record tying the scale address to the
                                // current UID and the reading's tuid is saved before conversion.
                                WsRecordDbHelper.saveRecord(address, WsConstant.UID, tzchengData.tuid)
                            }

                            val list = BodyDataConvert.convertWsData(tzchengData)
                            onBodyTestDataReceived(list)
                        } else {
                            onBodyTestFailed()
                        }
                    }
                }

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun startSearch() {
        // The parent search always runs first; the BLE scan follows only for the WS scale type.
        super.startSearch()
        if (scaleType != BodyTestScaleType.WS.scaleType) return
        if (bleSearchHelper == null) {
            bleSearchHelper = BleSearchHelper(context, false, bleSearchCallbackListener)
        }
        // Clearing the chosen address lets a retry connect to whichever matching scale is found
        // next.
        addressList.clear()
        bleSearchHelper?.startSearch()
    }

    private fun registerBleListeners() {
        // Each register call returns the control object, so the state, data and both service
        // listeners are added in one chain.
        BleCallBackControl.getInstance().registerBleStateListener(bleStateListener)
                .registerBleDataReceiveListener(bleDataReceiveListener)
                .registerServiceListener(tzchengBleServiceListener)
                .registerServiceListener(tizhichengNewBleServiceListener)
    }

    private fun unRegisterBleListeners() {
        BleCallBackControl.getInstance().unRegisterBleStateListener(bleStateListener)
                .unRegisterBleDataReceiveListener(bleDataReceiveListener)
                .unRegisterServiceListener(tzchengBleServiceListener)
                .unRegisterServiceListener(tizhichengNewBleServiceListener)
    }

    override fun onStart() {
        super.onStart()
        if (scaleType != BodyTestScaleType.WS.scaleType) return
        registerBleListeners()
    }

    override fun onDestroy() {
        // Mirrors onStart and startSearch so that no callbacks or scans outlive the activity.
        if (scaleType == BodyTestScaleType.WS.scaleType) {
            unRegisterBleListeners()
            bleSearchHelper?.stopBleSearch()
        }
        super.onDestroy()
    }
}
