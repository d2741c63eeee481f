package com.gym.util;

import android.content.Context;
import android.widget.Toast;

public class IToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
