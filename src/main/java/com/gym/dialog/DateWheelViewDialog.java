/*
 * Shows a bottom date picker built on a DateWheelview and returns the picked day as numbers, as a
 * "yyyy-MM-dd" string, and as that day's start and end timestamps. Callers seed the wheel through
 * one of three setDate entry points. All of them end in setDate(int,int,int), which then calls
 * startInit. Invalid strings fall back to the current time and invalid timestamps fall back to
 * zeros. The sure button dismisses the dialog and then builds the result in onSureBtnClick; the
 * cancel button only dismisses.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.wheelview.custom.DateWheelview;
import com.smartfuns.gym.R;
import com.utils.lib.ss.common.DateHelper;

import java.util.Date;

public class DateWheelViewDialog extends BaseDialog {

    private DateWheelview wheelview = null;
    public DateWheelViewDialog(Context context) {
        super(context, com.gym.R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.date_wheelview_dailog_view);
        init();
    }

    @Override
    protected void initViews() {
        wheelview = findViewById(com.gym.R.id.date_wheelView);
    }

    /**
     * The wheel is told the date and then started; both steps need wheelview, which is only
     * assigned in initViews.
     */
    public void setDate(int year, int month, int day){
        wheelview.setDate(year, month, day);
        wheelview.startInit();
    }

    public void setDateTimeStamp(long timestamp){
        String timestampStr = String.valueOf(timestamp);
        int length = timestampStr.length();
        // Only values whose decimal string has 10 or 13 characters reach DateHelper; a 12-digit
        // value, for example, seeds the wheel with 0,0,0.
        if(length!=10&&length!=13){
            setDate(0,0,0);
            return;
        }
        int year = DateHelper.getYear(timestamp);
        int month = DateHelper.getMonthOfYear(timestamp);
        int day = DateHelper.getDayOfMonth(timestamp);
        setDate(year, month, day);
    }

    /**
     * Accepts only three dash-separated, all-digit parts of exactly 4, 2 and 2 characters;
     * anything else, including null or empty input, falls back to the current time. Extra parts
     * after the third are ignored, and a value like "5-3-1" fails the length check.
     */
    public void setDate(String date){
        if(TextUtils.isEmpty(date)){
            setDateTimeStamp(System.currentTimeMillis());
            return;
        }
        if(!date.contains("-")){
            setDateTimeStamp(System.currentTimeMillis());
            return;
        }
        String[] split = date.split("-");
        if(split.length<3){
            setDateTimeStamp(System.currentTimeMillis());
            return;
        }
        String yearText = split[0];
        String monthText = split[1];
        String dayText = split[2];
        boolean isOk = TextUtils.isDigitsOnly(yearText) && TextUtils.isDigitsOnly(monthText) && TextUtils.isDigitsOnly(dayText);
        if(!isOk){
            setDateTimeStamp(System.currentTimeMillis());
            return;
        }
        if(yearText.length()!=4||monthText.length()!=2||dayText.length()!=2){
            setDateTimeStamp(System.currentTimeMillis());
            return;
        }
        setDate(Integer.valueOf(yearText), Integer.valueOf(monthText), Integer.valueOf(dayText));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cancel_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // The attributes are read before showing, gravity and animation are set before
        // super.show(), and the full screen width is written back afterwards.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.gym.R.style.share_style);
        super.show();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
    }

    private OnDateSelectListener onDateSelectListener = null;

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cancel_textView:
                    dismiss();
                    break;
                case com.gym.R.id.sure_textView:
                    dismiss();
                    // The dialog is dismissed first; the wheel values are read afterwards in
                    // onSureBtnClick.
                    onSureBtnClick();
                    break;
                default:
                    break;
            }
        }
    };

    private void onSureBtnClick(){
        // Returns before reading the wheel when no listener is set.
        if(onDateSelectListener==null){
            return;
        }
        int year = wheelview.getYear();
        int month = wheelview.getMonth();
        int day = wheelview.getDay();
        // Zero-pads single digits, so month 3 and day 7 become "03" and "07" and the string
        // matches the yyyy-MM-dd pattern parsed below.
        String monthText = month>9?month+"":("0"+month);
        String dayText = day>9?day+"":("0"+day);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(monthText).append("-").append(dayText);
        String date = builder.toString();
        Date dateObj = DateHelper.dateFormatString2Date(date, "yyyy-MM-dd");
        long timestamp = dateObj.getTime();
        // DateHelper derives the start and end of the picked day from the timestamp of the parsed
        // date string.
        long startTime = DateHelper.getDayStartTimestamp(timestamp);
        long endTime = DateHelper.getDayEndTimestamp(timestamp);
        onDateSelectListener.onDateSelect(year,month,day,date,startTime,endTime);
    }

    public interface OnDateSelectListener{
        /**
         * 日期选择回调
         * @param year 	年
         * @param month	月
         * @param day	日
         * @param date	“yyyy-MM-dd” 格式的日期字符串
         * @param startTime	这一天开始的时间戳
         * @param endTime 这一天结束的时间戳
         */
        void onDateSelect(int year,int month,int day,String date,long startTime,long endTime);
    }
}
