/*
 * Turns measurement broadcasts into callbacks on a data listener for one bound device and user,
 * converting raw scale records into output types. Each broadcast maps its action to an event code
 * and then handles one of three cases: a final measurement, a batch of stored records, or a live
 * unsteady weight. Nothing is delivered unless both device and user are set, through the
 * constructor or the setters.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.listen.QNDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

public class DataEventReceiver extends BroadcastReceiver {

    private QNDataListener mListener;
    private QNBleDevice mDevice;
    private QNUser mUser;
    public DataEventReceiver(QNBleDevice device, QNUser user, QNDataListener listener) {
        mListener = listener;
        mDevice = device;
        mUser = user;
    }

    public void setDevice(QNBleDevice device) {
        mDevice = device;
    }

    public void setUser(QNUser user) {
        mUser = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        if(mDevice == null){
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的设备为null");
            return;
        }
        if(mUser == null){
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的用户为null");
            return;
        }
        final String action = intent.getAction();
        int event = -1;//事件类型暂定位-1
        switch (action) {
            case "com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA"://获取数据的回调
                event = 0;
                break;
            case "com.dravanex.ble.BROADCAST_GET_STORE_DATA"://获取存储数据回调
                event = 1;
                break;
            case "com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT"://实时体重的广播
                event = 2;
                break;
        }
        switch (event) {
            case 0://最终测量结果数据
                BleScaleData bleScaleData = intent.getParcelableExtra("com.dravanex.ble.EXTRA_MEASURED_DATA");
                String mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Both the record and the sender address are required; if either is missing, the
                // broadcast is dropped without a log.
                if(bleScaleData == null || mac == null){
                    return;
                }
                // Only measurements whose address exactly equals the bound device's MAC are
                // delivered, so a reading from another scale is logged and discarded.
                if(!mDevice.getMac().equals(mac)){
                    QNLogUtils.logAndWrite("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同");
                    return;
                }
                // Conversion takes the user bound at delivery time, so calling setUser between
                // measurements changes how later readings are converted.
                QNScaleData data = new QNScaleData().convertData(mDevice, bleScaleData, mUser);
                if(mListener!=null){
                    mListener.onGetScaleData(mDevice, data);
                }
                break;
            case 1://存储数据的结果
                List<BleScaleData> storedDatas = intent.getParcelableArrayListExtra("com.dravanex.ble.EXTRA_STORE_DATA");
                // A missing or empty list yields no callback at all, never an empty list.
                if(storedDatas == null || storedDatas.isEmpty()){
                    return;
                }
                List<QNScaleStoreData> result = new ArrayList<>();
                // Records are converted in the order received, one output per input, each paired
                // with the bound device.
                for(BleScaleData scaleData : storedDatas){
                    result.add(new QNScaleStoreData().getStoreData(scaleData, mDevice));
                }
                if(mListener!=null){
                    mListener.onGetStoredScale(mDevice, result);
                }
                break;

            case 2://实时体重的返回
                // A missing weight extra yields 0, which is still delivered to the listener.
                double weight = intent.getDoubleExtra("com.dravanex.ble.EXTRA_WEIGHT",0);
                if (mListener != null) {
                    mListener.onGetUnsteadyWeight(mDevice, weight);
                }
                break;
        }
    }

}
