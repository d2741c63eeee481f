/*
 * Lazily created, synchronized singleton reporting whether the device API level is at least
 * Honeycomb.
 */
package com.gym.charView;

import android.os.Build;

public class SysinfoHelper {
	private static SysinfoHelper instance;
	public synchronized static SysinfoHelper getInstance(){
		if(instance==null) instance=new SysinfoHelper();
		return instance;
	}
	
	public boolean supportHardwareAccelerated(){
		return Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB;
	}
}
