// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

public interface BleDataReceiveListener {
    /**
     * @param devType  设备类型
     * @param dataType 数据类型（6 固件版本，7 电量，其余由各设备的服务监听定义）
     */
    void onDataReceived(int devType, int dataType, String address, String value);
}
