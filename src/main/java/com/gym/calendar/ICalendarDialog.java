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

/**
 * A bottom sheet that holds the month pager.
 */
public class ICalendarDialog extends BaseDialog {
    private ICalendarLayoutView calendarView = null;
    public ICalendarDialog(Context context) {
        super(context, R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarView = new ICalendarLayoutView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Overrides MATCH_PARENT with the device screen width reported by DeviceInfo.
        lp.width = DeviceInfo.getScreenWith(context);
        calendarView.setLayoutParams(lp);
        setContentView(calendarView);
    }

    public void setTimestamp(long timestamp) {
        // calendarView is created only in onCreate, so calling this before the dialog has been
        // created throws a NullPointerException.
        calendarView.setNewTimestamp(timestamp);
    }

    public void setOnICalendarDateChangeListener(OnICalendarDateChangeListener onICalendarDateChangeListener) {
        calendarView.setOnICalendarDateChangeListener(onICalendarDateChangeListener);
    }

    @Override
    public void show() {
        // Gravity and animations are set before super.show(). The width is applied afterwards
        // because the window attributes are reset once the dialog is shown.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(DeviceInfo.getScreenWith(context));
        window.setAttributes(lp);
    }
}
