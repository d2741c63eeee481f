/*
 * Builds a drop-down panel for choosing a time range: today, this week, this month, this month up
 * to now, or a custom start and end date picked through date dialogs. Each preset handler
 * highlights its row and stores a range type in rangeType. It stores the bounds in startTimeStamp
 * and endTimeStamp and, when asked, reports all three to the registered listener through
 * onTimeRange. The custom path fills the same timestamp fields from the date dialogs and reports
 * only after onSureBtnClick accepts them. Most clicks dismiss popupWindow, which comes from the
 * base view, so it must be set before the panel is shown.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.dialog.DialogHelper;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 多时间选择
 *
 */
public class MultiTimePopupWindowLayoutView extends BasePopupWindowLayoutView {
    /**
     * Each preset row pairs a label with a check image. The selected row's label gets colour c22
     * and its image is shown, while the others get c12 and their images are gone.
     */
    private CustomFontTextView item1TextView = null;
    private ImageView item1ImageView = null;
    private CustomFontTextView item2TextView = null;
    private ImageView item2ImageView = null;
    private CustomFontTextView item3TextView = null;
    private ImageView item3ImageView = null;
    private CustomFontTextView item4TextView = null;
    private ImageView item4ImageView = null;

    /**
     * Holds the custom start and end date controls. They stay hidden until the custom button is
     * tapped, and reset hides them again.
     */
    private LinearLayout daysRangeLayout = null;
    private CustomFontTextView startDateTextView = null;
    private CustomFontTextView endDateTextView = null;
    private CustomFontTextView sureBtnTextView = null;

    private long ctime = 0;

    /**
     * setRangeType treats any value other than 0 to 3 as custom and opens the date controls.
     */
    private int rangeType = 0;//范围类型:0=本日，1=本周，2=本月， 3=本月1日至今,4=自定义

    /**
     * 起始时间戳
     */
    private long startTimeStamp = 0;

    /**
     * 结束时间戳
     */
    private long endTimeStamp = 0;

    /**
     * init() runs in the constructor body, after field initializers such as onClickListener have
     * run, so initListener attaches a non-null listener.
     */
    public MultiTimePopupWindowLayoutView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.multi_time_popup_window_layout_view, this);

        CustomFontTextView spaceTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.space_textView);
        String model = DeviceInfo.getModel();
        // The spacer row is made visible, and closes the window when tapped, only for one device
        // model. On any other model it keeps the visibility given in the layout.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("COL-AL10")) {
            spaceTextView.setVisibility(View.VISIBLE);
            spaceTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
        item1ImageView = (ImageView) findViewById(R.id.item1image);
        item2TextView = (CustomFontTextView) findViewById(R.id.item_2_textView);
        item2ImageView = (ImageView) findViewById(R.id.item2image);
        item3TextView = (CustomFontTextView) findViewById(R.id.item_3_textView);
        item3ImageView = (ImageView) findViewById(R.id.item3image);
        item4TextView = (CustomFontTextView) findViewById(R.id.item_4_textView);
        item4ImageView = (ImageView) findViewById(R.id.item4image);

        daysRangeLayout = (LinearLayout) findViewById(R.id.days_range_layout);
        startDateTextView = (CustomFontTextView) findViewById(R.id.start_date_textView);
        endDateTextView = (CustomFontTextView) findViewById(R.id.end_date_textView);
        sureBtnTextView = (CustomFontTextView) findViewById(R.id.sure_textView);

        ctime = System.currentTimeMillis();

        // Passing false highlights "today" but skips both the timestamp update and the listener
        // call. The timestamps stay 0 until another handler or a date dialog sets them.
        onItem1Click(false);
        enableSureBtnTextView();
    }

    @Override
    protected void initListener() {
        // Every tappable view shares one listener, which tells them apart by view id.
        item1TextView.setOnClickListener(onClickListener);
        item2TextView.setOnClickListener(onClickListener);
        item3TextView.setOnClickListener(onClickListener);
        item4TextView.setOnClickListener(onClickListener);
        findViewById(com.smartfuns.gym.R.id.custom_textView).setOnClickListener(onClickListener);
        findViewById(R.id.reset_textView).setOnClickListener(onClickListener);
        sureBtnTextView.setOnClickListener(onClickListener);
        findViewById(com.smartfuns.gym.R.id.empty_click_imageView).setOnClickListener(onClickListener);
        startDateTextView.setOnClickListener(onClickListener);
        endDateTextView.setOnClickListener(onClickListener);
    }

    /**
     * Preset rows report their range and then close the window. The custom button only reveals the
     * date controls, and reset only hides them, leaving picked dates and timestamps as they are.
     * The confirm button closes the window only when validation succeeds. Tapping the empty area
     * closes the window without reporting anything.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.smartfuns.gym.R.id.empty_click_imageView:
                    popupWindow.dismiss();
                    break;
                case R.id.item_1_textView:
                    onItem1Click(true);
                    popupWindow.dismiss();
                    break;
                case R.id.item_2_textView:
                    onItem2Click(true);
                    popupWindow.dismiss();
                    break;
                case R.id.item_3_textView:
                    onItem3Click(true);
                    popupWindow.dismiss();
                    break;
                case R.id.item_4_textView:
                    onItem4Click(true);
                    popupWindow.dismiss();
                    break;
                case com.smartfuns.gym.R.id.custom_textView:
                    daysRangeLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.reset_textView:
                    daysRangeLayout.setVisibility(View.GONE);
                    break;
                case R.id.sure_textView:
                    if (onSureBtnClick()) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.start_date_textView:
                    // The dialog opens at the current startTimeStamp, which may still hold a
                    // preset's value. The start field keeps the dialog's dateStartTimestamp.
                    DialogHelper.Companion.showDateSelectDialog(context, startTimeStamp, new DateWheelViewDialog.OnDateSelectListener() {
                        @Override
                        public void onDateSelect(int year, int month, int day, String dateStr, long dateStartTimestamp, long dateEndTimestamp) {
                            startTimeStamp = dateStartTimestamp;
                            startDateTextView.setText(dateStr);
                            enableSureBtnTextView();
                        }
                    });
                    break;
                case R.id.end_date_textView:
                    // The end field keeps the dialog's dateEndTimestamp rather than its
                    // dateStartTimestamp, unlike the start field.
                    DialogHelper.Companion.showDateSelectDialog(context, endTimeStamp, new DateWheelViewDialog.OnDateSelectListener() {
                        @Override
                        public void onDateSelect(int year, int month, int day, String dateStr, long dateStartTimestamp, long dateEndTimestamp) {
                            endTimeStamp = dateEndTimestamp;
                            endDateTextView.setText(dateStr);
                            enableSureBtnTextView();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 本日
     *
     */
    public void onItem1Click(boolean isTimeRange) {
        // The "today" row takes the selected styling and the other three rows are reset.
        item1TextView.setTextColor(getResources().getColor(R.color.c22));
        item1ImageView.setVisibility(View.VISIBLE);
        item2TextView.setTextColor(getResources().getColor(R.color.c12));
        item2ImageView.setVisibility(View.GONE);
        item3TextView.setTextColor(getResources().getColor(R.color.c12));
        item3ImageView.setVisibility(View.GONE);
        item4TextView.setTextColor(getResources().getColor(R.color.c12));
        item4ImageView.setVisibility(View.GONE);
        rangeType = 0;//当天

        // Only true sets the timestamps, to the day start and day end of the current time, passed
        // in seconds.
        if (isTimeRange) {
            startTimeStamp = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000);
            endTimeStamp = DateHelper.getDayEndTimestamp(System.currentTimeMillis() / 1000);
            ILog.e("日期转换后: "+ endTimeStamp+"  : "+ DateHelper.timestampFormat(endTimeStamp, "yyyy-MM-dd HH:mm:ss"));
        }
        // With false the listener is not called, as during initViews and setRangeType.
        if (isTimeRange) {
            onTimeRange(0, 0);
        }
    }

    /**
     * 本周
     *
     */
    public void onItem2Click(boolean isTimeRange) {
        item1TextView.setTextColor(getResources().getColor(R.color.c12));
        item1ImageView.setVisibility(View.GONE);
        item2TextView.setTextColor(getResources().getColor(R.color.c22));
        item2ImageView.setVisibility(View.VISIBLE);
        item3TextView.setTextColor(getResources().getColor(R.color.c12));
        item3ImageView.setVisibility(View.GONE);
        item4TextView.setTextColor(getResources().getColor(R.color.c12));
        item4ImageView.setVisibility(View.GONE);
        rangeType = 1;

        // The week bounds come from the current week-of-year number and are then widened to the
        // start of the first day and the end of the last day. Unlike the "today" row, this runs
        // whatever isTimeRange is.
        int currentWeek = DateHelper.getWeekOfYear();
        long weekStartDate = DateHelper.getWeekStartDate(currentWeek).getTime();
        long weekEndDate = DateHelper.getWeekEndDate(currentWeek).getTime();
        startTimeStamp = DateHelper.getDayStartTimestamp(weekStartDate);
        endTimeStamp = DateHelper.getDayEndTimestamp(weekEndDate);

        if (isTimeRange) {
            onTimeRange(0, 0);
        }
    }

    /**
     * 本月
     *
     */
    public void onItem3Click(boolean isTimeRange) {
        item1TextView.setTextColor(getResources().getColor(R.color.c12));
        item1ImageView.setVisibility(View.GONE);
        item2TextView.setTextColor(getResources().getColor(R.color.c12));
        item2ImageView.setVisibility(View.GONE);
        item3TextView.setTextColor(getResources().getColor(R.color.c22));
        item3ImageView.setVisibility(View.VISIBLE);
        item4TextView.setTextColor(getResources().getColor(R.color.c12));
        item4ImageView.setVisibility(View.GONE);
        rangeType = 2;

        // The month bounds come from the current year and month and are computed regardless of
        // isTimeRange.
        int year = DateHelper.getYear();
        int month = DateHelper.getMonthOfYear();

        startTimeStamp = DateHelper.getFirstDayOfMonthInTimestamp(year, month);
        endTimeStamp = DateHelper.getLastDayOfMonthInTimestamp(year, month);

        if (isTimeRange) {
            onTimeRange(0, 0);
        }
    }

    /**
     * 本月1日至今
     *
     */
    public void onItem4Click(boolean isTimeRange) {
        item1TextView.setTextColor(getResources().getColor(R.color.c12));
        item1ImageView.setVisibility(View.GONE);
        item2TextView.setTextColor(getResources().getColor(R.color.c12));
        item2ImageView.setVisibility(View.GONE);
        item3TextView.setTextColor(getResources().getColor(R.color.c12));
        item3ImageView.setVisibility(View.GONE);
        item4TextView.setTextColor(getResources().getColor(R.color.c22));
        item4ImageView.setVisibility(View.VISIBLE);
        rangeType = 3;

        int year = DateHelper.getYear();
        int month = DateHelper.getMonthOfYear();

        // The range runs from the start of day 1 of the current month to the present moment in
        // seconds, so it ends at the moment of the call rather than at a day boundary.
        startTimeStamp = DateHelper.getDayStartTimestamp(year, month, 1);
        ILog.e("日期转换后: "+ startTimeStamp+"  : "+ DateHelper.timestampFormat(startTimeStamp, "yyyy-MM-dd HH:mm:ss"));
        endTimeStamp = System.currentTimeMillis() / 1000;
        ILog.e("日期转换后: "+ endTimeStamp+"  : "+ DateHelper.timestampFormat(endTimeStamp, "yyyy-MM-dd HH:mm:ss"));

        if (isTimeRange) {
            onTimeRange(0, 0);
        }
    }



    /**
     * 点击确定按钮
     *
     * @return true=成功  false=失败
     */
    private boolean onSureBtnClick() {
        // The displayed text is checked, not the timestamps. Only the dialog callbacks here set
        // that text, so both dates must have been picked through the dialogs.
        String startDate = startDateTextView.getText().toString();
        String endDate = endDateTextView.getText().toString();
        if (TextUtils.isEmpty(startDate)) {
            IToast.show(context, "请选择开始日期");
            return false;
        }
        if (TextUtils.isEmpty(endDate)) {
            IToast.show(context, "请选择结束日期");
            return false;
        }

        // Equal timestamps pass; only an end strictly before the start is rejected.
        if (endTimeStamp < startTimeStamp) {
            IToast.show(context, "结束日期不能早于开始日期");
            return false;
        }

        // Type 4 is stored only after validation passes, so a failed attempt keeps the previous
        // preset type.
        rangeType = 4;
        onTimeRange(0, 0);
        return true;
    }

    /**
     * 设置时间类型
     *
     * @param rangeType
     */
    public void setRangeType(int rangeType) {
        // Known presets restore their highlight without notifying the listener. Types 1 to 3 also
        // recompute their timestamps for the current time, while type 0 keeps whatever timestamps
        // are stored.
        this.rangeType = rangeType;
        if (rangeType == 0) {
            onItem1Click(false);
        } else if (1 == rangeType) {
            onItem2Click(false);
        } else if (2 == rangeType) {
            onItem3Click(false);
        } else if (3 == rangeType) {
            onItem4Click(false);
        } else {
            // Any other value, such as 4, is kept as given and only reveals the custom date
            // controls. The preset rows keep their previous highlight.
            daysRangeLayout.setVisibility(VISIBLE);
        }
    }

    private void enableSureBtnTextView() {
    }

    /**
     * Receives the range type, two day counts, and the start and end timestamps chosen in the
     * panel.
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
     * Does nothing while no listener is registered. Every call in this class passes 0 for both day
     * counts.
     */
    private void onTimeRange(int lessDays, int mostDays) {
        if (onTimeRangePopupWindowListener == null) {
            return;
        }
        onTimeRangePopupWindowListener.onTimeRangeResult(rangeType, lessDays, mostDays, startTimeStamp, endTimeStamp);
    }
}
