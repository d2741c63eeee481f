/*
 * Full-screen dialog for typing a longer text, which it checks when the title bar's confirm button
 * is pressed, passes to an OnGymInputResultListener and then closes. The views are looked up in
 * initTitle and initViews while onCreate runs, so the chained setters work only after that. show()
 * opens the soft keyboard after 300 ms through the handler, and dismiss() hides it before closing.
 */
package com.gym.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontEditText;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.listener.OnGymInputResultListener;
import com.gym.util.KeyBoardUtil;
import com.utils.lib.ss.common.ToastHelper;

/**
 * 大输入框输入文本对话框
 */
public class BigTextInputDialog extends BaseFullScreenDialog {
    private CommonKotlinTitleView commonKotlinTitleView = null;
    private CustomFontEditText inputEditText = null;
    private OnGymInputResultListener onGymInputResultListener = null;
    /**
     * When true, confirm rejects an empty string; the multi-line whitespace check in onSureClick
     * runs either way.
     */
    private boolean checkEmpty = true;

    public BigTextInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_text_input_dialog);
        init();
    }

    @Override
    protected void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("自定义");
        commonKotlinTitleView.setRightBtnText("确定");
        commonKotlinTitleView.setLeftBtnText("取消");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                onSureClick();
            }
        });
    }

    @Override
    protected void initViews() {
        inputEditText = findViewById(R.id.input_editText);
    }

    /**
     * commonKotlinTitleView is assigned only in initTitle(), so this must run after onCreate;
     * returns this for chaining.
     */
    public BigTextInputDialog setTitleText(String titleText) {
        commonKotlinTitleView.setCenterTitle(titleText);
        return this;
    }

    public BigTextInputDialog setHintText(String hintText) {
        inputEditText.setHint(hintText);
        return this;
    }

    /**
     * Moves the cursor to the end of non-empty text; for null or "" the selection is left alone.
     */
    public BigTextInputDialog setInputText(String inputText) {
        inputEditText.setText(inputText);
        if (!TextUtils.isEmpty(inputText)) {
            inputEditText.setSelection(inputText.length());
        }
        return this;
    }

    //确定
    private void onSureClick() {
        // Only two cases block confirm: an empty string, or text spanning several lines that holds
        // nothing but spaces and newlines. A single line such as "   " passes, because its line
        // count is 1.
        String text = inputEditText.getText().toString();
        if (checkEmpty) {
            //先判没有 没有就空了
            if (TextUtils.isEmpty(text)) {
                ToastHelper.makeText(context, "请输入来源信息");
                return;
            }
        }
        int lines = inputEditText.getLineCount();
        String allText = text;
        //如果有超过1行 过滤多行的空格和换行再判空
        if (lines > 1) {
            // Example: "  \n \n" spans 3 lines, strips to "" and shows the toast; "a\n b" strips
            // to "ab" and is accepted, but the listener still gets the unstripped text.
            allText = allText.replaceAll("\n", "");
            allText = allText.replaceAll(" ", "");
            if (TextUtils.isEmpty(allText)) {
                ToastHelper.makeText(context, "请输入来源信息");
                return;
            }
        }

        if (null != onGymInputResultListener) {
            onGymInputResultListener.onInputResult(text);
        }
        // Leaves by the same path as the cancel button, whether or not a listener is set.
        onBackPressed();
    }

    public void setOnGymInputResultListener(OnGymInputResultListener onGymInputResultListener) {
        this.onGymInputResultListener = onGymInputResultListener;
    }

    public void setCheckEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    @Override
    public void dismiss() {
        // Uses the edit text's window token, taken while the view is still attached, to hide the
        // keyboard.
        KeyBoardUtil.closeKeyBroad(context, inputEditText.getWindowToken());
        super.dismiss();
    }

    @Override
    public void show() {
        getWindow();
        super.show();
        // The delay lets the window appear before the keyboard request; handleMessage acts only on
        // message code 0.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Bound to the looper of the thread that constructs the dialog.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                KeyBoardUtil.openSoftKeyBoard(context, inputEditText);
            }
        }
    };
}
