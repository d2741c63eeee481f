package com.yolanda.health.qnblesdk.listen;

/**
 * Result of an SDK call: a CheckStatus code and its message.
 */
public interface QNResultCallback {
    void onResult(int code, String msg);
}
