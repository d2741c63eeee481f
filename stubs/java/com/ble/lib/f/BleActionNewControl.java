// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.content.Context;

/** 多连接：各设备的连接互不影响 */
public class BleActionNewControl {

    private static final BleActionNewControl instance = new BleActionNewControl();

    public static BleActionNewControl getInstance() {
        return instance;
    }

    public void startConnect(Context context, String address) {
        BleActionControl.connect(context, address);
    }

    public void disconnect(String address) {
        BleActionControl.getInstance().disconnect(address);
    }
}
