/*
 * Turns Bluetooth broadcasts into callbacks on a connection listener for one bound device. It also
 * keeps a numeric connection state that callers can poll. Each broadcast first maps its action
 * string to an event code; a second switch then updates the state and notifies the listener. While
 * the bound device is null, each broadcast is logged and ignored without touching the state.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.listen.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

public class BleEventReceiver extends BroadcastReceiver {

    private QNBleConnectionChangeListener mListener;
    /**
     * Values written here are 0 (disconnected or no event), 1 (connected, ready or scale state
     * change), 2 (connecting or services found) and 3 (disconnecting or error).
     */
    private int mConnectionState;
    private QNBleDevice mDevice;
    public BleEventReceiver(QNBleConnectionChangeListener listener, QNBleDevice device) {
        mListener = listener;
        mDevice = device;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public void setDevice(QNBleDevice device) {
        mDevice = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        if(mDevice == null){
            QNLogUtils.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // The state is reset before dispatch, so an unrecognised action, an adapter state change
        // or an unlisted connection extra leaves it at 0.
        mConnectionState = 0;
        final String action = intent.getAction();
        int event = -1;//事件类型暂定位-1
        switch (action) {
            case "android.bluetooth.adapter.action.STATE_CHANGED"://监听蓝牙状态
                event = 0;
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"://查找蓝牙服务成功
                event = 1;
                break;
            case "com.dravanex.ble.DEVICE_READY"://设备已准备好
                event = 2;
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE"://连接状态变化
                event = 3;
                break;
            case "com.dravanex.ble.BROADCAST_ERROR"://发生了蓝牙异常的回调
                event = 4;
                break;
        }
        switch (event) {
            case 0:
                break;
            case 1://查找服务成功
                mConnectionState = 2;
                // The listener is called here and below without a null check, so the constructor
                // must receive a non-null listener.
                mListener.onServiceSearchComplete(mDevice);
                break;
            case 2://设备已准备好
                mConnectionState = 1;
                break;
            case 3://连接状态变化
                // A missing extra defaults to 0 and is handled as a disconnect. Values 5 to 10 go
                // unchanged to onScaleStateChange with the state at 1. The value 4 and other
                // unlisted values produce no callback.
                int connectionState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (connectionState) {
                    case 0://断开状态
                        mConnectionState = 0;
                        mListener.onDisconnected(mDevice);
                        break;
                    case 1://已连接状态
                        mConnectionState = 1;
                        mListener.onConnected(mDevice);
                        break;
                    case 2://正在连接状态
                        mConnectionState = 2;
                        mListener.onConnecting(mDevice);
                        break;
                    case 3://正在断开连接状态
                        mConnectionState = 3;
                        mListener.onDisconnecting(mDevice);
                        break;
                    case 5://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 5);
                        break;
                    case 6://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 6);
                        break;
                    case 7://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 7);
                        break;
                    case 8://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 8);
                        break;
                    case 9://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 9);
                        break;
                    case 10://秤状态变化
                        mConnectionState = 1;
                        mListener.onScaleStateChange(mDevice, 10);
                        break;
                    // -1 is recorded as disconnected (0) but is reported through onDisconnecting,
                    // not onDisconnected.
                    case -1:
                        mConnectionState = 0;
                        mListener.onDisconnecting(mDevice);
                        break;
                }
                break;
            case 4:
                // An error sets state 3. The code extra defaults to 0 when absent and is forwarded
                // to the listener, while the message is only logged.
                mConnectionState = 3;
                final int code = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                final String msg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNLogUtils.log("BleEventReceiver", "出现蓝牙错误: " + code + ";msg:" + msg);
                mListener.onConnectError(mDevice, code);

                break;
        }
    }
}
