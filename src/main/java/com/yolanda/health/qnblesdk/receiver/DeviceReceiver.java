/*
 * Filters scan broadcasts down to supported scale devices and reports them to a discovery
 * listener, removing duplicates by MAC within one scan. Start and stop broadcasts clear the
 * per-scan cache. A device broadcast must pass a service UUID check, then a name or model check
 * chosen by a shared DataCache flag, before it is cached and possibly reported. The config decides
 * whether repeat sightings are reported and whether the screen must be on. Without a config,
 * devices are cached but not reported.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.constant.BleConst;
import com.yolanda.health.qnblesdk.utils.DataCache;
import com.yolanda.health.qnblesdk.listen.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceReceiver extends BroadcastReceiver {

    private static final List<String> scaleNames = Arrays.asList(new String[]{"QN-Scale", "QN-Scale1"});

    private QNBleDeviceDiscoveryListener mListener;
    private QNConfig mQNConfig;
    /**
     * Holds the devices seen in the current scan, at most one per MAC, since a repeat sighting
     * replaces its entry in place.
     */
    private List<QNBleDevice> mDevices = new ArrayList<>();

    private boolean scanning;

    public DeviceReceiver(QNBleDeviceDiscoveryListener listener, QNConfig config) {
        mListener = listener;
        mQNConfig = config;
    }

    /**
     * A linear search by MAC that returns -1 when the device is absent. With a cache [A, B], a new
     * sighting of B returns 1.
     */
    private int getDeviceIndex(QNBleDevice device) {
        for (int i = 0; i < mDevices.size(); i++) {
            if (mDevices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    private void addOrReplaceDevice(QNBleDevice device, int index){
        if(index > -1){//replace
            mDevices.set(index, device);
        }else{//add
            // New devices are appended at the end, which lets the screen-off branch below remove
            // the entry just added with size() - 1.
            mDevices.add(device);
        }
    }
    public void setConfig(QNConfig config){
        mQNConfig = config;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        int event = -1;//事件类型暂定为-1
        switch (action) {
            case "action_device_appear"://扫描到设备的回调
                event = 0;
                break;
            case "action_start_scan"://开始扫描
                event = 1;
                break;
            case "action_stop_scan"://结束扫描
                event = 2;
                break;
        }
        switch (event) {
            case 0://扫描到设备的处理
                ScanResult scanResult = intent.getParcelableExtra("data");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver","mDeviceReceiver--scanResult==null");
                    return;
                }
                List<ParcelUuid> uuids = scanResult.parseFromBytes();
                // A result is kept only when its advertised UUIDs include at least one of the two
                // service UUIDs; a null UUID list is rejected.
                if (uuids == null || (!uuids.contains(new ParcelUuid(BleConst.UUID_IBT_SERVICES_1)) && !uuids.contains(new ParcelUuid(BleConst.UUID_IBT_SERVICES)))) {
                    QNLogUtils.log("DeviceReceiver","不是qn设备--scanResult:"+scanResult);
                    return;
                }

                //设备过滤
                //判断名称是否为"QN-Scale"
                String scanDeviceName = scanResult.getDevice().getName();
                boolean whetherTheName = scaleNames.contains(scanDeviceName);
                // When this flag is 1 the name must be in scaleNames; otherwise the internal model
                // must be supported. For example, flag 1 with name QN-Scale passes whatever the
                // model, while flag 0 with an unsupported model is dropped whatever the name.
                boolean whetherTheTypeId = DataCache.connectOtherDevice == 1;
                boolean modelIdFlag = DataCache.isSupportedModel(scanResult.getInternalModel());
                if (whetherTheTypeId && !whetherTheName) {
                    QNLogUtils.error("DeviceReceiver","能连接其他设备，且扫描的设备不是公司的设备："+ scanDeviceName + scanResult.getInternalModel() + ";" + scanResult.getLocalName());
                    return;
                }
                if (!whetherTheTypeId && !modelIdFlag) {
                    QNLogUtils.error("DeviceReceiver","不能连接其他设备，且扫描的设备不包含在设备信息表中：" + scanResult.getInternalModel() + ";" + scanResult.getLocalName());
                    return;
                }

                QNBleDevice addDevice = new QNBleDevice().getBleDevice(scanResult);
                int index = getDeviceIndex(addDevice);
                // The device is cached before the config check, so even a null config still fills
                // the cache.
                addOrReplaceDevice(addDevice, index);

                if (mQNConfig == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }
                // With duplicates allowed, each sighting is reported, subject only to the
                // screen-on setting. Otherwise only a sighting with index -1 is considered,
                // meaning the first for that MAC in this scan.
                if (mQNConfig.isAllowDuplicates()) {
                    if (mQNConfig.isOnlyScreenOn()) {
                        if (addDevice.isScreenOn()) {
                            mListener.onDeviceDiscover(addDevice);
                        }
                    } else {
                        mListener.onDeviceDiscover(addDevice);
                    }
                } else {
                    // If the first sighting was skipped because the screen was off, it is
                    // dropped from the cache, so a later screen-on sighting is still reported.
                    if (index == -1) {
                        if (mQNConfig.isOnlyScreenOn()) {
                            if (addDevice.isScreenOn()) {
                                mListener.onDeviceDiscover(addDevice);
                            } else {
                                mDevices.remove(mDevices.size() - 1);
                            }
                        } else {
                            mListener.onDeviceDiscover(addDevice);
                        }
                    }
                }
                break;
            case 1:
                scanning = true;
                // Clearing here makes duplicate suppression apply per scan, so a device seen in an
                // earlier scan is reported again.
                mDevices.clear();
                QNLogUtils.log("DeviceReceiver","开始扫描，清除设备缓存");
                break;
            case 2:
                scanning = false;
                mDevices.clear();
                QNLogUtils.log("DeviceReceiver","停止扫描，清除设备缓存");
                break;
        }
    }
}
