/*
 * Reads the app's own versionName through the PackageManager and returns an empty string when the
 * package lookup fails.
 */
package com.utils.lib.ss.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PkgHelper {

	/** 当前应用的版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
