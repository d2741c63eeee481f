/*
 * Connection lifecycle events a BleManager pushes to its listener; BleProfileService implements
 * every method and turns each into a local broadcast or a stop of the service.
 */
package com.dravanex.qnble.blemanage.profile;

/**
 * Connection events reported by {@link BleManager}.
 */
public interface BleManagerCallbacks {
    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    /** The link dropped without a disconnect request. */
    void onLinklossOccur();

    void onServicesDiscovered();

    /** Every initial request from initGatt has completed. */
    void onDeviceReady();

    void onDeviceNotSupported();

    void onError(String message, int errorCode);
}
