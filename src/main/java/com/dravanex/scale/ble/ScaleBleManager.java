/*
 * Connects to a scale over BLE through the BleManager base class and forwards every indication,
 * notification and read to the callback's onReceiveData. During service discovery it fills the
 * characteristic fields, choosing between two service layouts. initGatt then builds its setup
 * queue from those fields, and a disconnect clears them all. Outgoing bytes leave through
 * writeBleData or writeScaleData, which use the same fields.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.BleConst;

import java.util.LinkedList;
import java.util.Queue;

public class ScaleBleManager extends BleManager<ScaleBleManager.ScaleBleManagerCallback> {
    /**
     * notifyChar and writeChar are the only characteristics discovery requires; the others may
     * stay null when the device lacks them, and every field is nulled on disconnect.
     */
    BluetoothGattCharacteristic notifyChar;
    BluetoothGattCharacteristic writeChar;
    BluetoothGattCharacteristic bleWriteChar;
    BluetoothGattCharacteristic indicateChar;
    BluetoothGattCharacteristic nameReadChar;
    BluetoothGattCharacteristic modelWriteChar;
    BluetoothGattCharacteristic batteryChar;

    public ScaleBleManager(final Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving indication, etc
     */
    private final BleManagerGattCallback gattCallback = new BleManagerGattCallback() {

        // The connection is accepted only when both notifyChar and writeChar were found;
        // batteryChar and the optional characteristics do not affect the result.
        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            boolean keyFlag = false;
            boolean holtek = gatt.getService(BleConst.UUID_IBT_SERVICES_1) != null;
            batteryChar = getCharacteristic(gatt, BleConst.UUID_BATERRY_INFO_SERVICE, BleConst.UUID_BATERRY_INFO_READER);

            // When the alternate service exists, only notify and write are looked up, so
            // indicateChar, bleWriteChar, nameReadChar and modelWriteChar keep their current
            // value, which is null on a first connection or after a disconnect.
            if (holtek) {
                mCallbacks.setHoltek();
                notifyChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_READ_1);

                writeChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_WRITE_1);
            } else {
                notifyChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_READ);

                writeChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_WRITE);

                indicateChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_READER);

                bleWriteChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_WRITER);

                // Unlike the other characteristics, the name characteristic comes from a separate
                // name service.
                nameReadChar = getCharacteristic(gatt, BleConst.UUID_IBT_NAME_SERVICES, BleConst.UUID_IBT_NAME_READ);

                modelWriteChar = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_INTERNAL_MODEL);
            }
            if (notifyChar != null && writeChar != null) {
                keyFlag = true;
            }
            return keyFlag;
        }

        // Indications, reads and notifications all go to the same callback method, so the receiver
        // tells frames apart by their content, not by their delivery path.
        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicRead(
                BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }

        // Enabling notifications on notifyChar is always queued first. An indication request
        // follows if indicateChar exists. Then the name characteristic is read, or only when it is
        // absent a fixed two-byte value is written to the model characteristic. notifyChar is
        // non-null here only because discovery required it.
        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            LinkedList<Request> requests = new LinkedList<>();
            requests.add(Request.newEnableNotificationsRequest(notifyChar));
            if (indicateChar != null) {
                requests.add(Request.newEnableIndicationsRequest(indicateChar));
            }
            if (nameReadChar != null) {
                requests.add(Request.newReadRequest(nameReadChar));
            } else if (modelWriteChar != null) {
                requests.add(Request.newWriteRequest(modelWriteChar, new byte[]{0x42, 0x04}));
            }
            return requests;
        }

        // Clearing the fields stops characteristics from an old connection being reused, and makes
        // writeBleData drop data until discovery runs again.
        @Override
        protected void onDeviceDisconnected() {
            notifyChar = null;
            writeChar = null;
            indicateChar = null;
            bleWriteChar = null;
            nameReadChar = null;
            modelWriteChar = null;
            batteryChar = null;
        }
    };

    /**
     * Prefers bleWriteChar, which only the non-alternate layout can set, and falls back to
     * writeChar; if both are null the data is discarded without error.
     */
    public void writeBleData(byte[] data) {
        final BluetoothGattCharacteristic writeChar = bleWriteChar != null ? bleWriteChar : this.writeChar;
        if (writeChar != null) {
            writeChar.setValue(data);
            writeCharacteristic(writeChar);
        }
    }

    /**
     * Always targets writeChar and requires a connection whose discovery has set it.
     */
    public void writeScaleData(byte[] data) {
        writeChar.setValue(data);
        writeCharacteristic(writeChar);
    }

    /**
     * setHoltek is invoked during discovery when the alternate service is present; onReceiveData
     * receives every incoming characteristic.
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        void onReceiveData(BluetoothGattCharacteristic characteristic);

        void setHoltek();
    }
}
