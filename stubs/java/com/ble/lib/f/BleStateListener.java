// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

public interface BleStateListener {
    void onStateChange(BleState bleState, String address);
}
