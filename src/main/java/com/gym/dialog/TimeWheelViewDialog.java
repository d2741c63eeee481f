/*
 * Bottom-anchored dialog for picking a day and time. setTimestamp builds 30 day entries starting
 * from today and gives them, together with a timestamp, to the TimeWheelView. Confirm hands the
 * wheel's current timestamp to OnTimeChangeListener but, unlike cancel, does not close the dialog,
 * so closing is left to the listener or the caller. show() anchors the window to the bottom and
 * stretches it to the screen width.
 */
package com.gym.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.publicView.MonthDayItem;
import com.gym.wheelview.custom.TimeWheelView;
import com.smartfuns.gym.R;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

/**
 * 时间滚轮选择对话框
 */
public class TimeWheelViewDialog extends BaseDialog {
    // 时间滚轮视图
    private TimeWheelView timeWheelView = null;
    // 点击事件监听器
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_textView) {
                dismiss();
            } else if (id == com.gym.R.id.sure_textView) {
                // No dismiss() on this branch: the dialog stays open after confirm unless the
                // listener or caller closes it.
                onSureBtnClick();
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public TimeWheelViewDialog(Context context) {
        super(context, com.gym.R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.time_wheelview_dailog_view);
        init();
    }

    @Override
    protected void initViews() {
        timeWheelView = findViewById(com.gym.R.id.time_wheelView);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cancel_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
    }

    /**
     * 设置时间
     *
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        // Zero means no time was given, so it is replaced by the current time.
        if (0 == timestamp) {
            timestamp = System.currentTimeMillis();
        }

        // The day list is built from the current clock, not from timestamp; timestamp only reaches
        // setDayList.
        long currentTime = System.currentTimeMillis();
        // 年份
        int year = DateHelper.getYear(currentTime);
        // 一年中的第几天
        int day = DateHelper.getDayOfYear(currentTime);

        // The loop runs 30 times. Example: on day 45 of the year, i takes 45 through 74, giving
        // today and the following 29 days.
        int dayCount = day + 30;
        ArrayList<MonthDayItem> monthDayItems = new ArrayList<>();
        // Day i is a day of the year, passed as a day of January; the lenient calendar in
        // DateHelper carries it into the right month, and past the end of the year into the next.
        for (int i = day; i < dayCount; i++) {
            // 获取开始时间戳
            long startTimeStamp = DateHelper.getDayStartTimestamp(year, 1, i);
            // 日子项
            MonthDayItem monthDayItem = new MonthDayItem();
            // Each entry holds the start-of-day timestamp that DateHelper returns for its day.
            monthDayItem.setTimeStamp(startTimeStamp);
            // 添加日子项
            monthDayItems.add(monthDayItem);
        }

        // timeWheelView is only assigned in initViews, so the dialog must be created before this
        // is called.
        timeWheelView.setDayList(monthDayItems, timestamp);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(com.gym.R.style.share_style);
        // Gravity and animation are applied before the window first appears; the width below is
        // changed after it is shown.
        super.show();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources resources = context.getResources(); // 获取分辨率等
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
    }

    // 时间发生改变监听器
    private OnTimeChangeListener onTimeChangeListener = null;

    public interface OnTimeChangeListener {
        /**
         * 时间发生改变回调
         *
         * @param timestamp 时间戳
         */
        void onTimeChange(long timestamp);
    }

    /**
     * 设置时间发生改变回调监听器
     *
     * @param onTimeChangeListener 回调监听器
     */
    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    /**
     * 确定按钮点击行为
     */
    private void onSureBtnClick() {
        // With no listener, confirm has no effect at all, since this path never dismisses the
        // dialog.
        if (null == onTimeChangeListener) {
            return;
        }

        // Reports whatever timestamp the wheel currently holds, which may differ from the one
        // passed to setTimestamp.
        onTimeChangeListener.onTimeChange(timeWheelView.getTimestamp());
    }
}
