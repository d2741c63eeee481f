/*
 * Finishes the activity after five minutes with no call to onActivity. The timer runs on one
 * daemon scheduler thread.
 */
package com.gym.qr;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面一段时间无操作后自动关闭
 */
final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService inactivityTimer = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable);
					thread.setDaemon(true);
					return thread;
				}
			});
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * Each call cancels the pending finish and schedules a new one 300 seconds ahead; the finish
	 * runs on the timer thread.
	 */
	void onActivity() {
		cancel();
		inactivityFuture = inactivityTimer.schedule(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	/**
	 * After shutdown the executor rejects new tasks, so onActivity must not be called again.
	 */
	void shutdown() {
		cancel();
		inactivityTimer.shutdown();
	}
}
