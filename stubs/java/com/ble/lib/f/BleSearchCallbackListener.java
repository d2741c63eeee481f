// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothDevice;

public abstract class BleSearchCallbackListener {
    /** 搜索到设备：设备、信号强度、广播数据 */
    public abstract void onSearchResult(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);
}
