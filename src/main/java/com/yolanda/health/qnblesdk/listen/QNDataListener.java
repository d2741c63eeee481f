/*
 * Callbacks that deliver a scale's results: one finished measurement, a batch of stored offline
 * measurements, or a weight reading that has not settled yet.
 */
package com.yolanda.health.qnblesdk.listen;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.List;

public interface QNDataListener {

    void onGetScaleData(QNBleDevice device, QNScaleData data);

    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> scaleStoreDatas);

    void onGetUnsteadyWeight(QNBleDevice device, double weight);
}
