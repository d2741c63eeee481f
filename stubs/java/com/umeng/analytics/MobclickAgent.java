// Stand-in for the Umeng analytics SDK (cloud analytics service): only the members this app calls, all no-ops.
package com.umeng.analytics;

import android.content.Context;

/**
 * Empty bodies; Umeng's SDK reports these to its analytics service.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String puid) {
    }

    public static void onProfileSignOff() {
    }
}
