package com.dravanex.scale.protocol;

import com.dravanex.scale.model.BleScaleData;

import java.util.List;

/**
 * Scale parser callback interface
 */
public interface ScaleCallback {
    /**
     * Called when the measure state changes
     *
     * @param state measure state
     */
    void onMeasureStateChange(int state);

    /**
     * Called when received blueTooth measure weight
     *
     * @param weight weight value
     */
    void onGetRealTimeWeight(double weight);

    /**
     * Invoked when a measurement needs fat and BMI level to be set
     *
     * @param fatScaleData data
     */
    void onNeedSetFatAndBmiLevel(BleScaleData fatScaleData);

    /**
     * Invoked when received data that means measure result
     *
     * @param data data
     */
    void onGetData(BleScaleData data);

    /**
     * Invoked with the stored data read from the scale.
     *
     * @param dataList data
     */
    void onGetStoreData(List<BleScaleData> dataList);


    /**
     * Invoked with a packet to be written to the scale
     *
     * @param data data
     */
    void onWriteScaleData(byte[] data);

    /**
     * The parser sends time packets and the 0x22 reply to 0x21 frames through this method. Setting
     * and config packets go through onWriteScaleData.
     */
    void onWriteBleData(byte[] data);

    /**
     * Decides when the time packet goes out. If true, it is sent on each 0x14 frame; otherwise it
     * is sent 300 ms after a 0x12 frame.
     */
    boolean isHoltek();

    /**
     * Read on every 0x12 frame to choose the range byte sent back in the config packet.
     */
    int getCurUnit();
}
