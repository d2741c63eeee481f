/*
 * Runs a BLE card reader through one GATT characteristic. After service discovery it enables
 * notifications, beeps, then polls with a read command every 800 ms on the handler's thread. Each
 * 17-byte notification is decoded into a card number, logged and answered with a beep.
 * readCardNumOpen and beepOpen do nothing until discovery has stored the gatt; stopReadCardNum
 * ends polling.
 */
package com.gym.ble.bleReader;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ble.lib.f.BleCharacteristicHelper;
import com.ble.lib.f.BleServiceListener;
import com.ble.lib.util.CommonBleUtils;
import com.gym.util.ILog;
import com.gym.util.Utils;

import java.math.BigInteger;

/**
 * 蓝牙打卡器的服务回调
 */
public class BleCardReaderServiceListener implements BleServiceListener {

    private String address = null;
    /**
     * Set only in onServicesDiscovered; the public command methods return early while it is null.
     */
    private BluetoothGatt gatt = null;

    /**
     * Bound to the looper of the thread that creates the listener, so every delayed step and every
     * polling tick runs on that thread's message queue.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 2010 is the polling tick; handling it sends one read and schedules the next
            // tick.
            if (msg.what == 2010) {
                readCardNumOpen();
            }
        }
    };


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

    }


    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        // Setup goes on only if connect() returns true and both the service and the characteristic
        // exist; otherwise the fields stay unset and nothing is scheduled.
        if (!bluetoothGatt.connect()) {
            return;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(BleCardReaderUuid.ServiceUuiD);
        if (gattService == null) {
            return;
        }

        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BleCardReaderUuid.characterUuiD);

        if (gattCharacteristic == null) {
            return;
        }

        address = bluetoothGatt.getDevice().getAddress();
        gatt = bluetoothGatt;

        ILog.e("----发现蓝牙打卡器的服务---");

        // Timeline after discovery: 1500 ms, then enable notifications; if that succeeds, 2000 ms
        // more, then beep; 1500 ms more, then start polling, so reading begins about 5 seconds
        // after discovery.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean status = BleCharacteristicHelper.notifyCharacteristic(bluetoothGatt, BleCardReaderUuid.ServiceUuiD, BleCardReaderUuid.characterUuiD);
                ILog.e("--------监听蓝牙打卡器的服务--------:" + status);

                if (status) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 蜂鸣一声
                            beep(bluetoothGatt);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //持续读卡
                                    readCardNumOpen();
                                }
                            }, 1500);
                        }
                    }, 2000);


                }


            }
        }, 1500);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        ILog.e("----蓝牙打卡器监听数据---0--: " + characteristic.getUuid());

        if (!characteristic.getUuid().equals(BleCardReaderUuid.characterUuiD)) {
            return;
        }

        ILog.e("----蓝牙打卡器监听数据---1--: ");
        address = gatt.getDevice().getAddress();
        byte[] datas = characteristic.getValue();
        String result = CommonBleUtils.byteArray2Hex(datas);
        ILog.e("----蓝牙打卡器监听数据---2--: " + result);

        // A 17-byte frame is 34 hex characters; substring(24, 32) takes characters 24 to 31, which
        // are bytes 12 to 15.
        if (datas.length == 17) {
            //只需要中间的8位
            String number = BleDataUtils.swapByteData(result.substring(24, 32));
            ILog.e("----蓝牙打卡器监听数据---3--: " + number);
            // If parsing throws, the exception is logged and the beep is skipped.
            try {
                ILog.e("----蓝牙打卡器监听数据---4--: " + new BigInteger(number, 16).toString(10));
                // 滴一声
                beepOpen();
            } catch (Exception e) {
                e.printStackTrace();
                ILog.e("----蓝牙打卡器监听数据---解析异常--: " + e.getLocalizedMessage());
            }
        }
    }


    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }


    /**
     * 设置不休眠
     */
    private void writeCommandForWakeup(BluetoothGatt gatt) {
        String command = "AABB0006000000FEFE06";
        byte[] datas = Utils.Companion.hexToByteArray(command);
        boolean status = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, BleCardReaderUuid.ServiceUuiD, BleCardReaderUuid.characterUuiD, datas);
        ILog.e("----蓝牙打卡器--设置不休眠----: " + status);

    }


    /**
     * 读卡
     */
    private void readCardNum(BluetoothGatt gatt) {
        String command = "AABB0006000001005255";
        byte[] datas = Utils.Companion.hexToByteArray(command);
        boolean status = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, BleCardReaderUuid.ServiceUuiD, BleCardReaderUuid.characterUuiD, datas);
        ILog.e("----蓝牙打卡器--读取卡----: " + status);
    }


    /**
     * 蜂鸣器
     */
    private void beep(BluetoothGatt gatt) {
        String command = "AABB000700000200000500";
        byte[] datas = Utils.Companion.hexToByteArray(command);
        boolean status = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, BleCardReaderUuid.ServiceUuiD, BleCardReaderUuid.characterUuiD, datas);
        ILog.e("----蓝牙打卡器--蜂鸣器----: " + status);
    }

    /**
     * Sends one read, then replaces any pending tick with one 800 ms later; removing first keeps
     * at most one tick queued even when this is called again, so reads repeat until
     * stopReadCardNum.
     */
    public void readCardNumOpen() {
        if (gatt == null) {
            return;
        }
        readCardNum(gatt);
        handler.removeMessages(2010);
        handler.sendEmptyMessageDelayed(2010, 800);
    }

    public void stopReadCardNum() {
        // Cancels only the pending tick; notifications are still handled and can still trigger
        // beeps.
        handler.removeMessages(2010);
    }

    /**
     * Also called after each parsed card, and silent until a reader has been discovered.
     */
    public void beepOpen() {
        if (gatt == null) {
            return;
        }
        beep(gatt);
    }

}
