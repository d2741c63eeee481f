// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.dev;

import android.bluetooth.BluetoothDevice;

/** 搜索到的设备：名称、地址 */
public class BleDevInfo {

    private String name;
    private String address;

    public static BleDevInfo fromBluetoothDevice(BluetoothDevice device, int rssi) {
        BleDevInfo info = new BleDevInfo();
        info.name = device.getName() == null ? "" : device.getName();
        info.address = device.getAddress();
        return info;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
