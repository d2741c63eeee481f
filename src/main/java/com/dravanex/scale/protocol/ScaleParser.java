package com.dravanex.scale.protocol;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Scale protocol parser interface
 */
public interface ScaleParser {
    /**
     * Send weight setting packet to the scale
     *
     * @param weight weight value
     * @param unit   weight unit
     * @param fat    fat value
     * @param flag   flag byte
     */
    void sendWeightSetting(double weight, int unit, double fat, int flag);

    /**
     * Send unit configuration
     *
     * @param status unit type
     */
    void sendStatus(int status);

    /**
     * received data
     */
    void onReceiveData(BluetoothGattCharacteristic characteristic);

}
