package com.gym.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.utils.lib.ss.info.DeviceInfo;

public class StatusBarUtil {

	public static int getStatusBarHeight(Context context) {
		return DeviceInfo.getStatusBarHeight(context);
	}

	/** 状态栏文字图标设为深色 */
	public static void darkMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
