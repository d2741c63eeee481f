/*
 * Shows a full-screen text entry dialog with a title bar. The left button cancels, and the right
 * button checks the text and passes it to an optional InputResultListener. initTitle sets the
 * default title texts and the button actions, and initViews finds the edit field. The public
 * setters use both, so they need the dialog to be created first. show() schedules the soft
 * keyboard 300 ms later through the handler, and dismiss() hides it again before the window
 * closes.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;

import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontEditText;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.util.KeyBoardUtil;
import com.utils.lib.ss.common.ToastHelper;

public class DigitInputDialog extends BaseFullScreenDialog {

    private CommonKotlinTitleView commonKotlinTitleView = null;

    private CustomFontEditText inputEditText = null;

    public DigitInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digit_input_dialog);
        init();
    }

    @Override
    protected void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("姓名");
        commonKotlinTitleView.setRightBtnText("确定");
        commonKotlinTitleView.setLeftBtnText("取消");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                String inputText = inputEditText.getText().toString();
                // Rejects only lengths from 1 to 10, showing a toast and keeping the dialog open;
                // empty text or 11 or more characters pass, so "12345" is refused while "" is
                // delivered as is.
                if(inputText.length()>0&&inputText.length()<11){
                    ToastHelper.makeText(context,"请输入正确的手机号");
                    return;
                }
                onInputResult(inputText);
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        inputEditText = findViewById(R.id.input_editText);
    }

    public void setTitleText(String leftText,String title,String rightText){
        commonKotlinTitleView.setLeftBtnText(leftText);
        commonKotlinTitleView.setCenterTitle(title);
        commonKotlinTitleView.setRightBtnText(rightText);
    }

    public void setCenterTitleText(String title){
        commonKotlinTitleView.setCenterTitle(title);
    }

    public void setInputText(String inputText){
        inputEditText.setText(inputText);
        if(TextUtils.isEmpty(inputText)){
            return;
        }
        inputEditText.setSelection(inputText.length());
    }

    public void setMaxInputLength(int maxLength){
        // setFilters replaces the whole filter array, so any filters the layout put on the field
        // are dropped.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public InputResultListener inputResultListener = null;

    public void setInputResultListener(InputResultListener inputResultListener) {
        this.inputResultListener = inputResultListener;
    }

    private void onInputResult(String text){
        if(inputResultListener==null){
            return;
        }
        inputResultListener.onInputResult(text);
    }

    @Override
    public void dismiss() {
        // The keyboard is closed using the field's window token before the window itself goes
        // away.
        KeyBoardUtil.closeKeyBroad(context,inputEditText.getWindowToken());
        super.dismiss();
    }

    // 延迟弹出软键盘
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Message code 1 is the only one handled; show() posts it.
                    KeyBoardUtil.openSoftKeyBoard(context,inputEditText);
                    break;
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // Posts code 1, which the handler handles after 300 ms on the looper of the thread that
        // built this dialog.
        handler.sendEmptyMessageDelayed(1,300);
    }
}
