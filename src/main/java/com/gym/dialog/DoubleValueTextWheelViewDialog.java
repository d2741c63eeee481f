/*
 * Shows a bottom-anchored dialog holding a two-column text wheel, and reports both selections when
 * the confirm button is tapped. Callers fill the wheel through setDataList. They either pass two
 * explicit lists with starting texts, or pass a weight that is split at its decimal point into a
 * whole-part text and a one-digit second column. textWheelView is assigned only in initViews, so
 * setDataList needs that to have run first. Confirm dismisses the dialog and then reads the two
 * positions and two texts from the wheel for the listener. Cancel only dismisses.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.wheelview.custom.DoubleValueTextWheelView;
import com.smartfuns.gym.R;

import java.util.ArrayList;

public class DoubleValueTextWheelViewDialog extends BaseDialog {

    private DoubleValueTextWheelView textWheelView = null;

    public DoubleValueTextWheelViewDialog(Context context) {
        super(context, com.gym.R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.double_value_text_wheelview_dailog_view);
        init();
    }

    @Override
    protected void initViews() {
        textWheelView = (DoubleValueTextWheelView) findViewById(com.gym.R.id.textWheelView);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cancel_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
    }

    /**
     * 选项数据初始化
     * @param dataList1 数据列表1
     * @param text1     数据1的初始值
     * @param dataList2 数据列表2
     * @param text2     数据2的初始值
     */
    public void setDataList(ArrayList<String> dataList1, String text1,ArrayList<String> dataList2, String text2){
        textWheelView.setDataList(dataList1, text1, dataList2, text2);
    }

    /**
     * 重量数据初始化
     */
    public void setDataList(ArrayList<String> dataList1,float weight){
        // The second column is the digits 0 to 9, giving one decimal place.
        ArrayList<String> dataList2 = new ArrayList<>();
        for(int i = 0;i < 10;i++){
            dataList2.add(String.valueOf(i));
        }
        String text1 = "";
        String text2 = "";
        // Splits the float's string form at the dot: 62.5 gives "62" and "5", and 70.0 gives "70"
        // and "0". Without a dot, the whole string becomes the first value and the second starts
        // at "0".
        String floatStr = String.valueOf(weight);
        if(floatStr.contains(".")){
            int i = floatStr.indexOf(".");
            text1 = floatStr.substring(0,i);
            text2 = floatStr.substring(i + 1);
        }else{
            text1 = floatStr;
            text2 = "0";
        }
        setDataList(dataList1, text1, dataList2, text2);
    }

    @Override
    public void show() {
        // Gravity and animation are set before super.show(). The width is written after showing so
        // the window spans the full screen width in pixels.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.gym.R.style.share_style);
        super.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wl);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_textView:
                    dismiss();
                    break;
                case com.gym.R.id.sure_textView:
                    // Dismissing first does not clear textWheelView, so onSureBtnClick can still
                    // read the selection afterwards.
                    dismiss();
                    onSureBtnClick();
                    break;
            }
        }
    };

    public OnDoubleValueTextSelectedListener onDoubleValueTextSelectedListener = null;

    public interface OnDoubleValueTextSelectedListener{
        /**
         * 双滚轮选项改变后通知回调接口
         * @param position1 第一个选项的位置
         * @param text1     第一个选项的文字
         * @param position2 第二个选项的位置
         * @param text2     第二个选项的文字
         */
        void onSelected(int position1, String text1, int position2, String text2);
    }

    public void setOnDoubleValueTextSelectedListener(OnDoubleValueTextSelectedListener onDoubleValueTextSelectedListener) {
        this.onDoubleValueTextSelectedListener = onDoubleValueTextSelectedListener;
    }

    /**
     * Does nothing when no listener is set; otherwise it passes both positions and both texts as
     * the wheel currently shows them.
     */
    private void onSureBtnClick() {
        if (onDoubleValueTextSelectedListener == null) {
            return;
        }
        onDoubleValueTextSelectedListener.onSelected(textWheelView.getFirstPosition(),
                textWheelView.getFirstText(),
                textWheelView.getSecondPosition(),
                textWheelView.getSecondText()
        );
    }
}
