/*
 * Bottom-anchored dialog for picking an hour and a quarter-hour minute from a two-column wheel.
 * setHourAndMin builds both lists and their starting values, and the confirm button passes the two
 * selected texts to the result listener. Both buttons dismiss the dialog after their case runs, so
 * cancel closes without reporting anything.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.wheelview.custom.DoubleValueTextWheelView;

import java.util.ArrayList;

/**
 * 滚轮选择 时分 dialog
 */
public class HourAndMinSelectDialog extends BaseDialog {

    private DoubleValueTextWheelView wheelView = null;

    private OnHourAndMinSelectResultListener onHourAndMinSelectResultListener = null;

    public HourAndMinSelectDialog(Context context) {
        super(context, R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hour_and_min_select_dialog_view);
        init();
    }

    @Override
    protected void initViews() {
        wheelView = (DoubleValueTextWheelView)findViewById(R.id.doubleValueTextWheelView);
    }

    @Override
    protected void initListeners() {
        findViewById(com.smartfuns.gym.R.id.cancel_textView).setOnClickListener(listener);
        findViewById(R.id.sure_textView).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.smartfuns.gym.R.id.cancel_textView:
                    break;
                case R.id.sure_textView:
                    if(onHourAndMinSelectResultListener != null){
                        onHourAndMinSelectResultListener.onResult(wheelView.getFirstText(), wheelView.getSecondText());
                    }
                     break;
            }
            // Runs for a click on either button, after any result has been reported.
            HourAndMinSelectDialog.this.dismiss();
        }
    };

    private void setWheelViewDataList(String hour, String min) {
        //时
        ArrayList<String> hourList = new ArrayList<String>();
        // Hours are zero-padded to two characters, for example 7 becomes "07", covering "00" to
        // "23".
        for (int i = 0; i < 24 ; i++) {
            String str = i < 10 ? "0" + i : String.valueOf(i);
            hourList.add(str);
        }
        //分
        ArrayList<String> minList = new ArrayList<String>();
        // Minutes are limited to the four quarter-hour values.
        minList.add("00");
        minList.add("15");
        minList.add("30");
        minList.add("45");

        //时初始值
        String hourInitValue = "10";
        if (!TextUtils.isEmpty(hour)) {
            hourInitValue = String.valueOf(hour);
        }

        //分初始值
        String minInitValue = "15";
        if (!TextUtils.isEmpty(min)) {
            minInitValue = String.valueOf(min);
        }

        wheelView.setDataList(hourList, hourInitValue, minList, minInitValue);
    }


    /**
     * 设置时分初始值
     * @param hour 时
     * @param min  分
     */
    public void setHourAndMin(String hour, String min) {
        // wheelView is assigned in initViews, so call this only after the dialog's views have been
        // initialised.
        setWheelViewDataList(hour, min);
    }

    /**
     * 选择结果回调接口
     */
    public interface OnHourAndMinSelectResultListener{
        void onResult(String hour,String min);
    }

    public void setOnHourAndMinSelectResultListener(OnHourAndMinSelectResultListener onHourAndMinSelectResultListener) {
        this.onHourAndMinSelectResultListener = onHourAndMinSelectResultListener;
    }

    @Override
    public void show() {
        // Same bottom placement as the other wheel dialogs: gravity and animation are set before
        // showing, and the full screen width is applied after.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wl);
    }
}
