// Stand-in for the Umeng common SDK (cloud analytics service): only the members this app calls, all no-ops.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Empty bodies; Umeng's init sets up its SDK.
 */
public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
