/*
 * Full-screen countdown dialog: onCreate builds a ScheduleRun (argument 1, max count 6), and each
 * flip posts to the UI thread to show leftCount. When leftCount reaches 0, the finish listener
 * runs and the dialog dismisses itself. onStop stops the timer, so a dialog closed early never
 * delivers a late finish callback. The cast in the flip callback means the dialog must be created
 * with an Activity context.
 */
package com.gym.kecheng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.dialog.BaseDialog;

public class KechengStartTimecounterDialog extends BaseDialog {
    private CustomFontDigitTextView timeCounterTextView = null;
    private ScheduleRun scheduleRun = null;
    private OnTimeCountFinishedListener onTimeCountFinishedListener = null;

    public KechengStartTimecounterDialog(Context context) {
        super(context, R.style.photo_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kecheng_start_timecounter_dialog_view);

        init();

        scheduleRun = new ScheduleRun(1);
        scheduleRun.setMaxCount(6);
        scheduleRun.setScheduleRunListener(new ScheduleRun.ScheduleRunListener() {
            @Override
            public void onTimeFlip(int count, int leftCount) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeCounterTextView.setText(String.valueOf(leftCount));

                        // The finish listener runs before dismiss(), so it is called while the
                        // dialog is still showing.
                        if (0 == leftCount) {
                            if (null != onTimeCountFinishedListener) {
                                onTimeCountFinishedListener.onFinished();
                            }

                            dismiss();
                        }
                    }
                });
            }
        });
        scheduleRun.start();
    }

    /** Back, an outside touch or the count reaching 0 closes the dialog, and its timer stops with it. */
    @Override
    protected void onStop() {
        super.onStop();
        scheduleRun.stop();
    }

    @Override
    protected void initViews() {
        timeCounterTextView = (CustomFontDigitTextView) findViewById(R.id.counter_start_time_textView);
    }

    public void setOnTimeCountFinishedListener(OnTimeCountFinishedListener onTimeCountFinishedListener) {
        this.onTimeCountFinishedListener = onTimeCountFinishedListener;
    }

    /**
     * Stretches the window to the display size in pixels, e.g. a 1080x1920 display gives a
     * 1080x1920 window.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        dialogWindow.setAttributes(lp);
    }

    public interface OnTimeCountFinishedListener {
        void onFinished();
    }
}
