/*
 * Wraps a full-screen TimeRangePopupWindowLayoutView in a PopupWindow: the constructor gives the
 * view this window and the caller's listener, so the view can report a range and close itself;
 * show toggles the window below an anchor.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 时间范围选择弹出窗口
 */
public class TimeRangePopupWindow extends PopupWindow {

	/**
	 * 创建
	 * @param context
	 */
	public TimeRangePopupWindow(final Context context, TimeRangePopupWindowLayoutView.OnTimeRangeSelectListener onTimeRangeSelectListener) {
		//注意 构造PopupWindowLayoutView的时候要把PopupWindow对象也传进去 不然会窗口不消失
		TimeRangePopupWindowLayoutView popupWindowLayoutView = new TimeRangePopupWindowLayoutView(context);
		setContentView(popupWindowLayoutView);
		popupWindowLayoutView.setPopupWindow(this);
		popupWindowLayoutView.setOnTimeRangeSelectListener(onTimeRangeSelectListener);

		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 激活
		update();
	}

	/**
	 * 显示或隐藏
     */
	public void show(View view) {
		// Acts as a toggle, so a second call while the window is visible closes it.
		if (isShowing()) {
			dismiss();
		}else {
			showAsDropDown(view);
		}
	}

}
