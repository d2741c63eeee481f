/*
 * A base activity that drives Bluetooth LE search and connections through library controllers and
 * turns their callbacks into open methods that subclasses override. The search helper is built
 * lazily on the first startSearch and reused afterwards. State and data listeners are registered
 * when the window attaches and removed when it detaches, so these callbacks arrive only between
 * the two.
 */
package com.gym.ble

import android.bluetooth.BluetoothDevice
import com.ble.lib.f.BleActionControl
import com.ble.lib.f.BleActionNewControl
import com.ble.lib.f.BleCallBackControl
import com.ble.lib.f.BleDataReceiveListener
import com.ble.lib.f.BleSearchCallbackListener
import com.ble.lib.f.BleSearchHelper
import com.ble.lib.f.BleState
import com.ble.lib.f.BleStateListener
import com.gym.base.BaseKotlinActivity

open class BaseBleSearch2Activity : BaseKotlinActivity() {

    var bleSearchHelper: BleSearchHelper? = null
    var stateListener: StateListener? = null
    var dateReceiveListener: DateReceiveListener? = null

    open fun startSearch() {
        // The helper is built once and reused, so every later call restarts the same helper with
        // the same settings.
        if (bleSearchHelper == null) {
            bleSearchHelper = BleSearchHelper(context, false,
                IBleSearchCallbackListener()).apply { setFilterSameDevice(true) }
        }
        bleSearchHelper!!.startSearch()
    }

    open fun stopSearch() {
        // Does nothing if startSearch was never called.
        bleSearchHelper?.let {
            it.stopBleSearch()
        }
    }

    open fun startConnect(address: String) {
        BleActionControl.getInstance().startConnect(context, address)
    }

    open fun disconnect(address: String) {
        BleActionControl.getInstance().disconnect(address)
    }

    //多连接
    open fun startConnectNew(address: String) {
        // This goes to a different controller than startConnect, so a device connected here is
        // disconnected through disconnectNew.
        BleActionNewControl.getInstance().startConnect(context, address)
    }

    open fun disconnectNew(address: String) {
        BleActionNewControl.getInstance().disconnect(address)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The new listener objects are kept in fields so that onDetachedFromWindow can unregister
        // exactly the instances registered here.
        stateListener = StateListener()
        dateReceiveListener = DateReceiveListener()
        BleCallBackControl.getInstance()
            .registerBleStateListener(stateListener)
            .registerBleDataReceiveListener(dateReceiveListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BleCallBackControl.getInstance()
            .unRegisterBleStateListener(stateListener)
            .unRegisterBleDataReceiveListener(dateReceiveListener)
    }


    //搜索到蓝牙
    open fun onBleDeviceSearched(bluetoothDevice: BluetoothDevice, rssi: Int, broadcast: ByteArray) {}

    //蓝牙数据接收
    open fun onBleDataReceive(dev_type: Int, data_type: Int, newAddress: String, value: String) {}

    //蓝牙连接状态变更
    open fun onBleStateChange(bleState: BleState, newAddress: String) {}

    /**
     * These are inner classes so each callback can call the activity's open method directly; they
     * add no logic of their own.
     */
    inner class IBleSearchCallbackListener : BleSearchCallbackListener() {
        override fun onSearchResult(bluetoothDevice: BluetoothDevice, rssi: Int, broadcast: ByteArray) {
            onBleDeviceSearched(bluetoothDevice, rssi, broadcast)
        }
    }

    inner class StateListener : BleStateListener {
        override fun onStateChange(bleState: BleState, newAddress: String) {
            onBleStateChange(bleState, newAddress)
        }
    }

    inner class DateReceiveListener : BleDataReceiveListener {
        override fun onDataReceived(
            dev_type: Int,
            data_type: Int,
            newAddress: String,
            value: String
        ) {
            onBleDataReceive(dev_type, data_type, newAddress, value)
        }
    }
}
