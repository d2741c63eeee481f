/*
 * Sends broadcasts through the application context and registers receivers with the
 * registerReceiver overload that fits the SDK level.
 */
package com.gym.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.gym.application.IApplication;

public class BroadCastUtil {

	public static void sendSingleBroadCast(String action) {
		sendSingleBroadCast(new Intent(action));
	}

	public static void sendSingleBroadCast(Intent intent) {
		// Because the application context is used, callers can send without holding an Activity.
		IApplication.getContext().sendBroadcast(intent);
	}

	/**
	 * Registers a receiver of the app's own broadcasts on {@code context}; from Android 13 on it is
	 * not exported, so other apps' broadcasts do not reach it.
	 */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 the two-argument overload is used, with no export flag.
			context.registerReceiver(receiver, filter);
		}
	}
}
