/*
 * Base content view for a popup. It keeps a reference to the PopupWindow that shows it, so clicks
 * inside the content can close their own window. The owning window calls setPopupWindow after
 * creating the view; until then dismiss() does nothing.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.gym.base.BaseRelativeLayout;

public class BasePopupWindowLayoutView extends BaseRelativeLayout {
	/**
	 * Subclasses call popupWindow.dismiss() directly, so this must be set before any item can be
	 * clicked.
	 */
	public PopupWindow popupWindow = null;

	public BasePopupWindowLayoutView(Context context) {
		super(context);
	}

	public BasePopupWindowLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindowLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
