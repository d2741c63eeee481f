package com.gym.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** TextView 的 CompoundDrawables，resId 为 0 时去掉 */
public class ViewHelper {

	private static Drawable drawable(Context context, int resId) {
		if (0 == resId) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	public static void setLeftCompoundDrawables(Context context, TextView textView, int resId) {
		textView.setCompoundDrawables(drawable(context, resId), null, null, null);
	}

	public static void setRightCompoundDrawables(Context context, TextView textView, int resId) {
		textView.setCompoundDrawables(null, null, drawable(context, resId), null);
	}

	public static void setTopCompoundDrawables(Context context, TextView textView, int resId) {
		textView.setCompoundDrawables(null, drawable(context, resId), null, null);
	}
}
