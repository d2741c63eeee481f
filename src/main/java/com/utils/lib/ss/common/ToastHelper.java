/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.utils.lib.ss.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
