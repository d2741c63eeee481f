/*
 * A dialog that shows the swipeable month calendar at the bottom of the screen at full screen
 * width. The calendar view exists only after onCreate. A timestamp or listener handed over earlier
 * is held in a pending field and applied when the view is built. Later calls go straight to the
 * view.
 */
package com.gym.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.dialog.BaseDialog;
import com.utils.lib.ss.info.DeviceInfo;

public class ICalendarDialog extends BaseDialog {
    private ICalendarLayoutView calendarView = null;
    /**
     * Long rather than long, so that null means no timestamp was requested.
     */
    private Long pendingTimestamp = null;
    private OnICalendarDateChangeListener pendingListener = null;
    public ICalendarDialog(Context context) {
        super(context, R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created here, so setTimestamp and the listener setter cannot reach it before
        // the dialog is created.
        calendarView = new ICalendarLayoutView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This replaces the MATCH_PARENT width just given with the screen width in pixels.
        lp.width = DeviceInfo.getScreenWith(context);
        calendarView.setLayoutParams(lp);
        if (pendingTimestamp != null) {
            calendarView.setNewTimestamp(pendingTimestamp);
        }
        if (pendingListener != null) {
            calendarView.setOnICalendarDateChangeListener(pendingListener);
        }
        setContentView(calendarView);
    }

    public void setTimestamp(long timestamp) {
        // calendarView is created only in onCreate, so a timestamp set before the dialog has been
        // created is kept and applied there.
        if (calendarView == null) {
            pendingTimestamp = timestamp;
            return;
        }
        calendarView.setNewTimestamp(timestamp);
    }

    public void setOnICalendarDateChangeListener(OnICalendarDateChangeListener onICalendarDateChangeListener) {
        // The listener is always kept as pending, so a dialog that has not been created yet still
        // receives it in onCreate.
        pendingListener = onICalendarDateChangeListener;
        if (calendarView != null) {
            calendarView.setOnICalendarDateChangeListener(onICalendarDateChangeListener);
        }
    }

    @Override
    public void show() {
        // Gravity and the animation style are set before super.show() so that the first appearance
        // already uses them.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();

        // The width is written after super.show(), replacing the width the window had when it was
        // shown.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceInfo.getScreenWith(context);
        window.setAttributes(lp);
    }
}
