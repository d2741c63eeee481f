/*
 * Keeps the notification listener running. On creation it looks for IB_ANP_Notification among the
 * running services of this process and, if it is not found, disables and re-enables that component
 * so the system binds it again.
 */
package com.calretix.inbodyanp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.List;

public class IB_ANP_NotificationMonitorService extends Service {

	private static final String TAG = "IB_ANP";

	@Override
	public void onCreate() {
		super.onCreate();
		EnsureCollectorRunning();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after it is killed, which runs onCreate
		// and the listener check again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void EnsureCollectorRunning() {

		ComponentName collectorComponent = new ComponentName(this,
				IB_ANP_Notification.class);
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		boolean collectorRunning = false;

		if (manager == null) {
			return;
		}
		// Integer.MAX_VALUE puts no cap on the number of services returned, so the listener cannot
		// be missed for lying past a limit.
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return;
		}
		for (ActivityManager.RunningServiceInfo service : services) {
			if (service.service.equals(collectorComponent)) {
				// A matching component in another process does not count as running.
				if (service.pid == android.os.Process.myPid()) {
					collectorRunning = true;
				}
			}
		}

		if (collectorRunning) {
			return;
		}

		ToggleNotificationListenerService();
	}

	private void ToggleNotificationListenerService() {
		ComponentName thisComponent = new ComponentName(this,
				IB_ANP_Notification.class);

		PackageManager pm = getPackageManager();
		// Disable first, then enable; DONT_KILL_APP keeps this process alive through both changes.
		pm.setComponentEnabledSetting(thisComponent,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		pm.setComponentEnabledSetting(thisComponent,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}
}
