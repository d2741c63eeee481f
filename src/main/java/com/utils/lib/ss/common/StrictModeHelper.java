/*
 * Replaces the calling thread's StrictMode thread policy with one that permits every checked
 * operation.
 */
package com.utils.lib.ss.common;

import android.os.StrictMode;

public class StrictModeHelper {

	/** 放开线程策略，允许在当前线程访问网络 */
	public static void initStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
