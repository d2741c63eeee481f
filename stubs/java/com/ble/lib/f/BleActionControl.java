// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** 单连接：连接新设备前断开其它设备 */
public class BleActionControl {

    private static final BleActionControl instance = new BleActionControl();

    public static BleActionControl getInstance() {
        return instance;
    }

    public void startConnect(Context context, String address) {
        for (String other : BleHelper.getInstance().addresses()) {
            if (!other.equals(address)) disconnect(other);
        }
        connect(context, address);
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = BleHelper.getInstance().removeBluetoothGatt(address);
        if (gatt == null) return;
        gatt.disconnect();
        gatt.close();
        BleCallBackControl.getInstance().onStateChange(BleState.STATE_DISCONNECTED, address);
    }

    static void connect(Context context, String address) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            BleCallBackControl.getInstance().onStateChange(BleState.STATE_DISCONNECTED, address);
            return;
        }
        BluetoothGatt gatt = BleHelper.getInstance().getBluetoothGatt(address);
        BleCallBackControl.getInstance().onStateChange(BleState.STATE_CONNECTING, address);
        if (gatt != null) {
            gatt.connect();
            return;
        }
        gatt = adapter.getRemoteDevice(address).connectGatt(context.getApplicationContext(), false, new BluetoothGattCallbackHelper());
        BleHelper.getInstance().putBluetoothGatt(address, gatt);
    }
}
