package com.yolanda.health.qnblesdk.utils;

/**
 * Online request for the app's device info file. The vendor's device info service is not part of
 * this build, so every request fails and the SDK falls back to the file it already has.
 */
public class DeviceInfoRequester {

    public interface RequestCallback {
        void onFailure(Throwable throwable);

        void onSuccess(String data);
    }

    public static void request(String appId, RequestCallback callback) {
        callback.onFailure(new Throwable("device info service not available for appId " + appId));
    }
}
