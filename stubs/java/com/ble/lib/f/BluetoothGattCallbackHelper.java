// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

/**
 * 所有连接共用的 GATT 回调：连接状态转成 BleState，连接后发现服务，读取固件版本(6)和电量(7)，
 * 其余事件转发给注册的 BleServiceListener。
 */
public class BluetoothGattCallbackHelper extends BluetoothGattCallback {

    static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /** 设备服务解析出的数据，交给 BleDataReceiveListener */
    public static void onDataReceived(int dataType, String address, String value) {
        BleCallBackControl.getInstance().onDataReceived(0, dataType, address, value);
    }

    /** 已连接时再报的连接（如对已连接的 gatt 调 connect()）不再发现服务 */
    private boolean connected;

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String address = gatt.getDevice().getAddress();
        if (newState == BluetoothProfile.STATE_CONNECTED && connected) return;
        connected = newState == BluetoothProfile.STATE_CONNECTED;
        BleCallBackControl.getInstance().onConnectionStateChange(gatt, status, newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            BleCallBackControl.getInstance().onStateChange(BleState.STATE_CONNECTED, address);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // 已由 disconnect() 关闭的连接不再通知
            if (BleHelper.getInstance().getBluetoothGatt(address) != gatt) return;
            BleHelper.getInstance().removeBluetoothGatt(address);
            gatt.close();
            BleCallBackControl.getInstance().onStateChange(BleState.STATE_DISCONNECTED, address);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BleCallBackControl.getInstance().onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS && !read(gatt, DEVICE_INFO_SERVICE, FIRMWARE_REVISION)) {
            read(gatt, BATTERY_SERVICE, BATTERY_LEVEL);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleCallBackControl.getInstance().onCharacteristicRead(gatt, characteristic, status);
        if (status != BluetoothGatt.GATT_SUCCESS || characteristic.getValue() == null) return;
        String address = gatt.getDevice().getAddress();
        if (FIRMWARE_REVISION.equals(characteristic.getUuid())) {
            onDataReceived(6, address, characteristic.getStringValue(0));
            read(gatt, BATTERY_SERVICE, BATTERY_LEVEL);
        } else if (BATTERY_LEVEL.equals(characteristic.getUuid())) {
            onDataReceived(7, address, String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)));
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleCallBackControl.getInstance().onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        BleCallBackControl.getInstance().onCharacteristicChanged(gatt, characteristic);
    }

    private static boolean read(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        return characteristic != null && gatt.readCharacteristic(characteristic);
    }
}
