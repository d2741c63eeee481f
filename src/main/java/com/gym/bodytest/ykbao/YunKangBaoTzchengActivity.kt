/*
 * Drives a QN Bluetooth body scale through the QNBleApi SDK when the activity's scale type is
 * YKBAO, on top of the InBody activity it extends. startSearch registers the discovery, connection
 * and data listeners, then starts a scan. The first discovered device whose name starts with "QN"
 * stops the scan and is connected with a user built from the member's id, height, sex and age.
 * Connection events are forwarded to onStateChange, and each full measurement is converted by
 * BodyDataConvert and passed to onBodyTestDataReceived. The hasStartToConnect, startScanTimestamp
 * and onCurrentPage fields are shared between the listeners and the lifecycle methods.
 */
package com.gym.bodytest.ykbao

import android.os.Bundle
import android.os.Handler

import com.ble.lib.f.BleState
import com.gym.bodytest.BodyDataConvert
import com.gym.bodytest.BodyTestScaleType
import com.gym.bodytest.inbody.InBodyActivity
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import com.yolanda.health.qnblesdk.listen.QNBleConnectionChangeListener
import com.yolanda.health.qnblesdk.listen.QNBleDeviceDiscoveryListener
import com.yolanda.health.qnblesdk.listen.QNDataListener
import com.yolanda.health.qnblesdk.listen.QNResultCallback
import com.yolanda.health.qnblesdk.out.QNBleApi
import com.yolanda.health.qnblesdk.out.QNBleDevice
import com.yolanda.health.qnblesdk.out.QNConfig
import com.yolanda.health.qnblesdk.out.QNScaleData
import com.yolanda.health.qnblesdk.out.QNScaleStoreData
import com.yolanda.health.qnblesdk.out.QNUser

import java.util.Date

open class YunKangBaoTzchengActivity : InBodyActivity() {
    /**
     * Stays null unless onCreate saw the YKBAO scale type, and then every safe call on it below
     * does nothing.
     */
    var qnBleApi: QNBleApi? = null
    /**
     * Set by the first accepted device so later discoveries in the same scan are ignored, and
     * cleared again in initYKBao.
     */
    var hasStartToConnect = false
    var qNBleDevice: QNBleDevice? = null
    /**
     * Seconds since the epoch at the last scan start, compared with the disconnect time in
     * onStateDisconnected.
     */
    private var startScanTimestamp: Long = 0
    /**
     * True between onResume and onPause; an automatic rescan after a quick disconnect only happens
     * while it is true.
     */
    var onCurrentPage = true

    private val qNBleDeviceDiscoveryListener: QNBleDeviceDiscoveryListener = object : QNBleDeviceDiscoveryListener {
        override fun onDeviceDiscover(device: QNBleDevice) {
            ILog.e("云康宝搜索发现设备")
            val deviceName = device.bluetoothName
            ILog.e("云康宝搜索::Name0::  " + device.bluetoothName)
            ILog.e("云康宝搜索::Name::  " + device.bluetoothName)
            // A name that does not start with "QN", ignoring case, is skipped; a null name gives
            // null here rather than false, so such a device is not skipped.
            if (deviceName?.startsWith("QN", true) == false) {
                return
            }

            if (hasStartToConnect) {
                return
            }
            hasStartToConnect = true
            startConnect(device)
        }

        override fun onStartScan() {
            ILog.e("云康宝搜索onStartScan")
        }

        override fun onStopScan() {
            ILog.e("云康宝搜索onStopScan")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BodyTestScaleType.YKBAO.scaleType ==scaleType){
            // 初始化sdk
            qnBleApi = QNBleApi.getInstance(this)
        }
    }

    private fun initYKBao() {
        qnBleApi?.setBleDeviceDiscoveryListener(qNBleDeviceDiscoveryListener)
        initBleConnectStatus()
        initUserData()

        // Reset after the listeners are set so the next discovered device may start a connection
        // again.
        hasStartToConnect = false

    }
    override fun startSearch() {
        super.startSearch()
        if (BodyTestScaleType.YKBAO.scaleType ==scaleType){
            initYKBao()
            startScan()
        }
    }

    private fun startScan() {
        val config = QNConfig()
        config.isAllowDuplicates = false
        config.unit = 0
        config.duration = 0
        config.isOnlyScreenOn = false
        // Divided by 1000 to get seconds, the unit used by the check in onStateDisconnected.
        startScanTimestamp = System.currentTimeMillis() / 1000
        qnBleApi?.startBleDeviceDiscovery(config, object : QNResultCallback {
            override fun onResult(code: Int, msg: String?) {
                ILog.e("云康宝搜索Start:: code: " + code + "   msg: " + msg)
            }
        })
    }

    fun stopScan() {
        qnBleApi?.stopBleDeviceDiscovery(object : QNResultCallback {
            override fun onResult(code: Int, msg: String?) {
                ILog.e("云康宝搜索Stop:: code: " + code + "   msg: " + msg)
            }
        })
    }

    private fun initBleConnectStatus() {
        qnBleApi?.setBleConnectionChangeListener(object : QNBleConnectionChangeListener {
            override fun onScaleStateChange(bleDevice: QNBleDevice?, scaleState: Int) {
            }

            override fun onConnecting(bleDevice: QNBleDevice?) {
                onStateChange(BleState.STATE_CONNECTING)
            }

            override fun onConnected(bleDevice: QNBleDevice?) {
                //连接成功
                onStateChange(BleState.STATE_CONNECTED)
            }

            override fun onServiceSearchComplete(bleDevice: QNBleDevice?) {
            }

            override fun onDisconnecting(bleDevice: QNBleDevice?) {}
            override fun onDisconnected(bleDevice: QNBleDevice?) {
                onStateChange(BleState.STATE_DISCONNECTED)
                onStateDisconnected()
            }

            override fun onConnectError(bleDevice: QNBleDevice?, errorCode: Int) {
                onStateChange(BleState.STATE_DISCONNECTED)
                onStateDisconnected()
            }
        })
    }

    /**
     * Restarts the whole search when the link drops within 10 s of the last scan start while the
     * page is visible. For example, a scan at 100 s and a disconnect at 107 s gives 7, so
     * startSearch runs, but a disconnect at 112 s gives 12 and nothing happens.
     */
    private fun onStateDisconnected() {
        val currentTimeStamp: Long = System.currentTimeMillis() / 1000
        //开始搜索时间不到10s就停止的
        if (currentTimeStamp - startScanTimestamp < 10 && onCurrentPage) {
            startSearch()
        }
    }

    private fun initUserData() {
        qnBleApi?.setDataListener(object : QNDataListener {

            override fun onGetUnsteadyWeight(bleDevice: QNBleDevice?, weight: Double) {
                ILog.e("云康宝体重,weight: " + weight)
            }

            override fun onGetScaleData(bleDevice: QNBleDevice?, scaleData: QNScaleData) {
                ILog.e("云康宝收到测量数据")
                // Only complete readings reach the base class; unsteady weights are just logged
                // and stored records are ignored.
                val data = BodyDataConvert.convertYKBao(scaleData)
                onBodyTestDataReceived(data)
            }

            override fun onGetStoredScale(bleDevice: QNBleDevice?, qnStoredDataList: MutableList<out QNScaleStoreData>) {
            }
        })
    }

    private fun createQNUser(): QNUser {
        val user_id = member_id.toString()
        val height = this.height
        val gender = if (1 == sex) "male" else "female"
        val year = DateHelper.getYear()
        // Raises the age field itself to at least 16, so an age of 12 becomes 16 and stays 16 for
        // later calls.
        age = if (age >= 16) age else 16
        // The birth year is the current year minus the clamped age.
        val bornDate: Date = DateHelper.getSomeDayDate(year - age, 66)
        // Only reached through the safe call in startConnect, whose arguments are not evaluated
        // when qnBleApi is null, so the non-null assertion holds there.
        return qnBleApi!!.buildUser(user_id, height, gender, bornDate, object : QNResultCallback {
            override fun onResult(i: Int, s: String?) {
                ILog.e("云康宝创建用户信息返回: code: " + i + " , msg: " + s)
            }
        })
    }

    private fun startConnect(bleDevice: QNBleDevice) {
        // Kept so that disConnect can later release this device.
        qNBleDevice = bleDevice
        stopScan()
        onStateChange(BleState.STATE_CONNECTING)
        // The connect call runs 150 ms later on the looper of the calling thread, and the user is
        // built at that moment from the member fields as they are then.
        Handler().postDelayed({
            qnBleApi?.connectDevice(bleDevice, createQNUser(), object : QNResultCallback {
                override fun onResult(code: Int, msg: String?) {
                    ILog.e("云康宝连接设备返回,code: " + code + " , msg: " + msg)
                }
            })
        }, 150)
    }
    private fun disConnect() {
        // If no device was accepted, nothing was connected, so there is nothing to release.
        if (qNBleDevice == null) {
            return
        }
        qnBleApi?.disconnectDevice(qNBleDevice, object : QNResultCallback {
            override fun onResult(code: Int, msg: String?) {
                ILog.e("云康宝断开连接设备返回,code: " + code + " , msg: " + msg)
            }
        })
    }
    override fun onResume() {
        super.onResume()
        onCurrentPage = true
    }

    override fun onPause() {
        super.onPause()
        onCurrentPage = false

    }

    override fun onDestroy() {
        // Stops the scan and drops the connection before the base teardown, only for YKBAO, where
        // the SDK was obtained.
        if (BodyTestScaleType.YKBAO.scaleType ==scaleType){
            stopScan()
            disConnect()
        }
        super.onDestroy()
    }
}
