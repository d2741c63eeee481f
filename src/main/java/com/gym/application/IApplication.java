/*
 * Application entry point that stores itself in a static field for getContext. It then runs the
 * UmHelper and XfTtsUtils initialisation once per process.
 */
package com.gym.application;

import android.app.Application;
import android.content.Context;

import com.gym.tts.xf.XfTtsUtils;
import com.gym.umeng.UmHelper;

public class IApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		//友盟
		UmHelper.uMInit(this);
		//讯飞语音
		XfTtsUtils.Companion.init();
	}

	public static Context getContext() {
		return context;
	}
}
