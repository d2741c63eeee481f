package com.gym.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void closeKeyBroad(Context context, IBinder windowToken) {
		imm(context).hideSoftInputFromWindow(windowToken, 0);
	}

	public static void openSoftKeyBoard(Context context, View view) {
		view.requestFocus();
		imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 延迟到 view 布局后再弹出键盘 */
	public static void openKeyBoard(final Context context, final View view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				openSoftKeyBoard(context, view);
			}
		}, 200);
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			closeKeyBroad(activity, view.getWindowToken());
		}
	}
}
