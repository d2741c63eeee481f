package com.gym.util;

import android.content.Intent;

import com.gym.application.IApplication;

public class BroadCastUtil {

	public static void sendSingleBroadCast(String action) {
		sendSingleBroadCast(new Intent(action));
	}

	public static void sendSingleBroadCast(Intent intent) {
		IApplication.getContext().sendBroadcast(intent);
	}
}
