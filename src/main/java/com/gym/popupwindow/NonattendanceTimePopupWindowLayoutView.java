/*
 * Builds a drop-down panel for choosing a day-count window reaching back from today: presets of
 * over 60, 30 to 60 and 7 to 30 days, or a custom least and most day count typed into two fields.
 * Every bound is measured back from ctime_startTime, taken once in initViews, so ranges stay fixed
 * while this view lives. Each preset handler highlights its row, sets rangeType and the two
 * timestamps, and at once calls the listener with its day counts. The custom path does the same
 * after onSureBtnClick validates the typed numbers.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontEditText;
import com.gym.base.CustomFontTextView;
import com.gym.util.IToast;
import com.gym.util.KeyBoardUtil;
import com.utils.lib.ss.common.DateHelper;

/**
 * 未到馆时间选择
 *
 */
public class NonattendanceTimePopupWindowLayoutView extends BasePopupWindowLayoutView {
    /**
     * The selected row's label gets colour c1 and its check image is shown. The other rows get c12
     * and their images are gone.
     */
    private CustomFontTextView item1TextView = null;
    private ImageView item1ImageView = null;
    private CustomFontTextView item2TextView = null;
    private ImageView item2ImageView = null;
    private CustomFontTextView item3TextView = null;
    private ImageView item3ImageView = null;

    private LinearLayout daysRangeLayout = null;
    private CustomFontEditText lessDayTextView = null;
    private CustomFontEditText mostDayTextView = null;

    private long ctime = 0;
    /**
     * Every day offset below is subtracted from this value, so all ranges share the same day
     * boundary.
     */
    private long ctime_startTime = 0;//当前的时间开始时间戳

    /**
     * setRangeType leaves the rows unchanged for any value outside 0 to 3.
     */
    private int rangeType = 0;//间隔类型:0=60天以上，1=30~60天，2=7~30天，3=自定义

    /**
     * 起始时间戳
     */
    private long startTimeStamp = 0;

    /**
     * 结束时间戳
     */
    private long endTimeStamp = 0;

    /**
     * init() runs after field initializers, so onClickListener already exists when initListener
     * attaches it.
     */
    public NonattendanceTimePopupWindowLayoutView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.non_attendance_time_popup_window_layout_view, this);

        item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
        item1ImageView = (ImageView) findViewById(R.id.item1image);
        item2TextView = (CustomFontTextView) findViewById(R.id.item_2_textView);
        item2ImageView = (ImageView) findViewById(R.id.item2image);
        item3TextView = (CustomFontTextView) findViewById(R.id.item_3_textView);
        item3ImageView = (ImageView) findViewById(R.id.item3image);

        daysRangeLayout = (LinearLayout) findViewById(R.id.days_range_layout);
        lessDayTextView = (CustomFontEditText) findViewById(R.id.less_day_textView);
        mostDayTextView = (CustomFontEditText) findViewById(R.id.most_day_textView);

        ctime = System.currentTimeMillis();
        ctime_startTime = DateHelper.getDayStartTimestamp(ctime);

        // Selecting the first preset here also calls onTimeRange, which returns early while no
        // listener is registered.
        onItem1Click();
    }

    @Override
    protected void initListener() {
        item1TextView.setOnClickListener(onClickListener);
        item2TextView.setOnClickListener(onClickListener);
        item3TextView.setOnClickListener(onClickListener);
        // Every tappable view shares one listener, which tells them apart by view id.
        findViewById(com.smartfuns.gym.R.id.custom_textView).setOnClickListener(onClickListener);
        findViewById(R.id.reset_textView).setOnClickListener(onClickListener);
        findViewById(R.id.sure_textView).setOnClickListener(onClickListener);
        findViewById(com.smartfuns.gym.R.id.empty_click_imageView).setOnClickListener(onClickListener);
    }

    /**
     * Preset rows notify the listener and then close the window. The custom button reveals the day
     * fields and opens the keyboard on the most-days field. Reset hides the fields and closes the
     * keyboard. The empty area closes the window without reporting anything.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.smartfuns.gym.R.id.empty_click_imageView:
                    popupWindow.dismiss();
                    break;
                case R.id.item_1_textView:
                    onItem1Click();
                    popupWindow.dismiss();
                    break;
                case R.id.item_2_textView:
                    onItem2Click();
                    popupWindow.dismiss();
                    break;
                case R.id.item_3_textView:
                    onItem3Click();
                    popupWindow.dismiss();
                    break;
                case com.smartfuns.gym.R.id.custom_textView:
                    daysRangeLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.openSoftKeyBoard(context, mostDayTextView);
                    break;
                case R.id.reset_textView:
                    daysRangeLayout.setVisibility(View.GONE);
                    // The keyboard is closed through the less-days field's window token. Both
                    // fields belong to this view's window.
                    KeyBoardUtil.closeKeyBroad(context, lessDayTextView.getWindowToken());
                    break;
                case R.id.sure_textView:
                    // The popup is dismissed only after validation passes, so a failed check
                    // shows a toast while the user can still correct the days.
                    onSureBtnClick();
                    break;
            }
        }
    };

    /**
     * 60天以上
     */
    public void onItem1Click() {
        item1TextView.setTextColor(getResources().getColor(R.color.c1));
        item1ImageView.setVisibility(View.VISIBLE);
        item2TextView.setTextColor(getResources().getColor(R.color.c12));
        item2ImageView.setVisibility(View.GONE);
        item3TextView.setTextColor(getResources().getColor(R.color.c12));
        item3ImageView.setVisibility(View.GONE);
        rangeType = 0;//60天以上

        // A start of 0 leaves the older side open. The end is 60 days (5,184,000 s) before
        // ctime_startTime, and the call passes 60 as lessDays and 0 as mostDays.
        startTimeStamp = 0;
        endTimeStamp = ctime_startTime - (60 * 60 * 24 * 60);
        onTimeRange(60, 0);
    }

    /**
     * 30~60天
     */
    public void onItem2Click() {
        item1TextView.setTextColor(getResources().getColor(R.color.c12));
        item1ImageView.setVisibility(View.GONE);
        item2TextView.setTextColor(getResources().getColor(R.color.c1));
        item2ImageView.setVisibility(View.VISIBLE);
        item3TextView.setTextColor(getResources().getColor(R.color.c12));
        item3ImageView.setVisibility(View.GONE);
        rangeType = 1;

        // The start is the older bound, 60 days back, and the end is 30 days back (2,592,000 s).
        startTimeStamp = ctime_startTime - (60 * 60 * 24 * 60);
        endTimeStamp = ctime_startTime - (60 * 60 * 24 * 30);
        onTimeRange(30, 60);
    }

    /**
     * 7~30天
     *
     */
    public void onItem3Click() {
        item1TextView.setTextColor(getResources().getColor(R.color.c12));
        item1ImageView.setVisibility(View.GONE);
        item2TextView.setTextColor(getResources().getColor(R.color.c12));
        item2ImageView.setVisibility(View.GONE);
        item3TextView.setTextColor(getResources().getColor(R.color.c1));
        item3ImageView.setVisibility(View.VISIBLE);
        rangeType = 2;

        // Runs from 30 days back to 7 days back (604,800 s).
        startTimeStamp = ctime_startTime - (60 * 60 * 24 * 30);
        endTimeStamp = ctime_startTime - (60 * 60 * 24 * 7);
        onTimeRange(7, 30);
    }



    /**
     * 点击确定按钮
     *
     */
    private void onSureBtnClick() {
        // Checks run in order: both fields filled, both parsed and at least 1, then most not below
        // least. Each failure shows a toast and returns, leaving rangeType and the timestamps
        // unchanged.
        String lessDayText = lessDayTextView.getText().toString();
        String mostDayText = mostDayTextView.getText().toString();
        if (TextUtils.isEmpty(lessDayText)) {
            IToast.show(context, "请输入最少天数");
            return;
        }
        if (TextUtils.isEmpty(mostDayText)) {
            IToast.show(context, "请输入最多天数");
            return;
        }

        int lessDay = Integer.valueOf(lessDayText);
        int mostDay = Integer.valueOf(mostDayText);

        if (lessDay < 1) {
            IToast.show(context, "最少天数不能小于1天");
            return;
        }

        if (mostDay < 1) {
            IToast.show(context, "最多天数不能小于1天");
            return;
        }

        // Equal counts pass and make the start and end the same instant.
        if (mostDay < lessDay) {
            IToast.show(context, "最多天数不能小于最少天数");
            return;
        }

        rangeType = 3;

        // For example, least 10 and most 45 give start = ctime_startTime − 3,888,000 and end =
        // ctime_startTime − 864,000. The larger count becomes the older start bound.
        startTimeStamp = ctime_startTime - (mostDay * 24 * 3600);
        endTimeStamp = ctime_startTime - (lessDay * 24 * 3600);
        // Here the window is dismissed before the listener runs, while the preset rows notify
        // first and then dismiss.
        popupWindow.dismiss();
        onTimeRange(lessDay, mostDay);
    }

    /**
     * 设置时间类型
     *
     * @param rangeType
     */
    public void setRangeType(int rangeType) {
        // Values 0 to 2 run the row handlers, which recompute the timestamps and notify the
        // listener. Value 3 only reveals the custom fields and opens the keyboard, keeping the
        // stored timestamps.
        this.rangeType = rangeType;
        if (rangeType == 0) {
            onItem1Click();
        } else if (1 == rangeType) {
            onItem2Click();
        } else if (2 == rangeType) {
            onItem3Click();
        } else if (3 == rangeType) {
            daysRangeLayout.setVisibility(VISIBLE);
            KeyBoardUtil.openSoftKeyBoard(context, mostDayTextView);
        }
    }


    /**
     * Receives the range type, the least and most day counts, and the start and end timestamps.
     */
    public interface OnTimeRangePopupWindowListener {
        public void onTimeRangeResult(int timeRangeType, int lessDays, int mostDays,
                                      long startTimeStamp, long endTimeStamp);
    }

    private OnTimeRangePopupWindowListener onTimeRangePopupWindowListener = null;

    public void setOnTimeRangePopupWindowListener(OnTimeRangePopupWindowListener listener) {
        onTimeRangePopupWindowListener = listener;
    }

    /**
     * Does nothing while no listener is registered.
     */
    private void onTimeRange(int lessDays, int mostDays) {
        if (onTimeRangePopupWindowListener == null) {
            return;
        }
        onTimeRangePopupWindowListener.onTimeRangeResult(rangeType, lessDays, mostDays,
                startTimeStamp, endTimeStamp);
    }
}
