/*
 * Lets the user pick a start day and an end day and reports them as a pair of timestamps.
 * initViews inflates the layout and seeds the range with today, and initListener sends every click
 * to one shared listener. Each date field opens a DateWheelViewDialog seeded with the stored year,
 * month and day. The pick updates those fields and startTime or endTime. The confirm button checks
 * the order, calls the listener set through setOnTimeRangeSelectListener and dismisses
 * popupWindow, which the owning window must hand in before any click.
 */
package com.gym.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gym.base.CustomFontTextView;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.smartfuns.gym.R;
import com.utils.lib.ss.common.DateHelper;

public class TimeRangePopupWindowLayoutView extends BasePopupWindowLayoutView {

    //标题
    private CustomFontTextView titleTextView = null;
    //开始日期
    private CustomFontTextView startDateTextView = null;
    //结束日期
    private CustomFontTextView endDateTextView = null;

    //开始日期
    private int startYear = 0;
    private int startMonth = 0;
    private int startDay = 0;
    //结束日期
    private int endYear = 0;
    private int endMonth = 0;
    private int endDay = 0;

    /**
     * Both come from setToday as day-start and day-end values for a seconds timestamp. The day
     * count in onSureBtnClick divides their difference by 86400, which matches seconds;
     * onSureBtnClick compares them directly.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * 创建
     *
     * @param context
     */
    public TimeRangePopupWindowLayoutView(Context context) {
        super(context);

        //初始化
        init();
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(com.gym.R.layout.time_range_popup_window_layout_view, this);

        //标题
        titleTextView = (CustomFontTextView) findViewById(com.gym.R.id.title_view);
        //开始日期
        startDateTextView = (CustomFontTextView) findViewById(com.gym.R.id.start_date_textView);
        //结束日期
        endDateTextView = (CustomFontTextView) findViewById(com.gym.R.id.end_date_textView);

        // Seeding with today means that confirming without picking anything reports today's whole
        // day.
        setToday();
    }

    /**
     * Sets the range and the wheels' start dates to today.
     */
    private void setToday() {
        //用今天的时间 更新 开始日期 和 结束日期
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        //开始日期
        startTime = DateHelper.getDayStartTimestamp(currentTimestamp);
        //结束日期
        endTime = DateHelper.getDayEndTimestamp(currentTimestamp);

        //开始日期
        startYear = DateHelper.getYear();
        // Year and month come from DateHelper calls without a timestamp, while the day comes from
        // currentTimestamp. The end fields copy the start ones, so both wheels open on today.
        startMonth = DateHelper.getMonthOfYear();
        startDay = DateHelper.getDayOfMonth(currentTimestamp);
        //结束日期
        endYear = startYear;
        endMonth = startMonth;
        endDay = startDay;
    }

    /**
     * 初始化事件监听
     */
    @Override
    protected void initListener() {
        //开始日期
        startDateTextView.setOnClickListener(onClickListener);
        //结束日期
        endDateTextView.setOnClickListener(onClickListener);
        // Reset, confirm and the empty-area image share onClickListener, which dispatches on the
        // view id.
        findViewById(com.gym.R.id.reset_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
        findViewById(R.id.empty_click_imageView).setOnClickListener(onClickListener);
    }

    /**
     * 点击监听
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.gym.R.id.reset_textView:
                    //重置视图数据
                    startDateTextView.setText("");
                    endDateTextView.setText("");
                    //恢复为今天的开始日期和结束日期
                    setToday();
                    break;
                case com.gym.R.id.sure_textView:
                    //确定按钮点击
                    onSureBtnClick();
                    break;
                case com.gym.R.id.start_date_textView:
                    onStartDateClick();
                    break;
                case com.gym.R.id.end_date_textView:
                    //结束日期
                    onEndDateClick();
                    break;
                case R.id.empty_click_imageView:
                    //空白区点击
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始日期点击
     */
    private void onStartDateClick() {
        // The dialog is shown first, then setDate moves its wheels to the last chosen start day,
        // which is today until one is picked.
        DateWheelViewDialog dateWheelViewDialog = new DateWheelViewDialog(context);
        dateWheelViewDialog.show();
        dateWheelViewDialog.setDate(startYear, startMonth, startDay);
        dateWheelViewDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {

            @Override
            public void onDateSelect(int year, int month, int day, final String formatDate, final long dayStartTimeStamp, final long endTimeStamp) {
                // The wheel fields are stored at once so the next opening starts on this day. The
                // text and startTime change inside runOnUiThread, which needs context to be an
                // Activity. Only the day's start timestamp is kept; its end timestamp is not used
                // here.
                startYear = year;
                startMonth = month;
                startDay = day;
                //需要在UI线程执行
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //更新开始日期
                        startDateTextView.setText(formatDate);
                        //更新开始日期时间戳
                        startTime = dayStartTimeStamp;
                    }
                });
            }
        });
    }

    /**
     * 结束日期点击
     */
    private void onEndDateClick() {
        // Mirrors onStartDateClick for the end day, but keeps dayEndTimeStamp so the range covers
        // the whole end day.
        DateWheelViewDialog dateWheelViewDialog = new DateWheelViewDialog(context);
        dateWheelViewDialog.show();
        dateWheelViewDialog.setDate(endYear, endMonth, endDay);
        dateWheelViewDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {

            @Override
            public void onDateSelect(int year, int month, int day, final String formatDate, final long dayStartTimeStamp, final long dayEndTimeStamp) {
                endYear = year;
                endMonth = month;
                endDay = day;
                //需要在UI线程执行
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //更新结束日期
                        endDateTextView.setText(formatDate);
                        //更新结束日期时间戳
                        endTime = dayEndTimeStamp;
                    }
                });
            }
        });
    }

    private OnTimeRangeSelectListener onTimeRangeSelectListener = null;

    /**
     * 外部可以设置这个监听器
     *
     * @param onTimeRangeSelectListener
     */
    public void setOnTimeRangeSelectListener(OnTimeRangeSelectListener onTimeRangeSelectListener) {
        this.onTimeRangeSelectListener = onTimeRangeSelectListener;
    }

    /**
     * 确定按钮点击
     */
    private void onSureBtnClick() {
        //需要判断回调不为null
        if (onTimeRangeSelectListener == null) {
            // Without a listener, confirm does nothing and does not even close the window.
            return;
        }

        //判断 结束日期必须在 开始日期 之后
        if (startTime > endTime) {
            // An end day before the start day leaves endTime below startTime, so the toast shows
            // and the window stays open. Picking the same day for both passes, because that day's
            // end timestamp lies after its start.
            IToast.show(context, "结束时间不能小于开始时间");
            return;
        }

        // If endTime is the last second of its day, adding 1 makes the span a whole number of
        // days. For example, from the start of one day to the end of the next is 2*86400-1
        // seconds; adding 1 and dividing by 86400 gives 2.
        ILog.e("时间差: " + (endTime - startTime + 1L) / 86400L);

        //回调出去
        onTimeRangeSelectListener.onTimeSelect(startTime, endTime);

        //关闭窗口
        popupWindow.dismiss();
    }

    /**
     * The caller that builds TimeRangePopupWindow implements this. It receives the confirmed
     * timestamps only after the order check passes, and the window closes right after the call.
     */
    public interface OnTimeRangeSelectListener {
        /**
         * 选择时间完成
         *
         * @param startTime 开始时间
         * @param endTime   结束时间
         */
        public abstract void onTimeSelect(long startTime, long endTime);
    }

}
