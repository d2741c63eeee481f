/*
 * Wraps the non-attendance time panel in a focusable, full-width drop-down window that toggles on
 * each show call. The constructor links the panel back to this window so its clicks can dismiss
 * it, and hands it the listener.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gym.util.StatusBarUtil;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 未到馆时间筛选窗口。
 *
 */
public class NonattendanceTimePopupWindow extends PopupWindow {
    private NonattendanceTimePopupWindowLayoutView contentView = null;

    public NonattendanceTimePopupWindow(Context context, NonattendanceTimePopupWindowLayoutView.OnTimeRangePopupWindowListener listener) {
        contentView = new NonattendanceTimePopupWindowLayoutView(context);
        setContentView(contentView);
        contentView.setPopupWindow(this);
        contentView.setOnTimeRangePopupWindowListener(listener);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up the height is the screen height minus the status bar minus 98dp in
            // px. For example, 1920 − 72 − 294 (98dp at density 3) = 1554.
            int contentHeight = DeviceInfo.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context) - DeviceInfo.dip2px(context, 98);
            setHeight(contentHeight);
        } else {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();
    }

    /**
     * A second call while the window is showing only dismisses it. Otherwise rangeType is applied
     * first, which reports presets to the listener, and the window then drops below view.
     */
    public void show(View view, final int rangeType) {
        if (isShowing()) {
            dismiss();
        } else {
            contentView.setRangeType(rangeType);
            showAsDropDown(view);
        }
    }
}
