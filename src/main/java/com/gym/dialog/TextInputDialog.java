/*
 * Full-screen dialog for entering text: a title bar with cancel and confirm buttons sits above an
 * edit box, and confirm passes the box's current text to an InputResultListener before closing.
 * onCreate inflates the layout and calls init() from the base class, while initTitle and initViews
 * look up the title bar and edit box. The setters below use those views, so they belong after the
 * dialog is created. show() queues a delayed message that raises the soft keyboard, and dismiss()
 * hides it again before the window goes away.
 */
package com.gym.dialog;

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
import com.gym.util.KeyBoardUtil;

/**
 * 文本输入对话框
 */
public class TextInputDialog extends BaseFullScreenDialog {
    // 标题栏
    private CommonKotlinTitleView commonKotlinTitleView = null;
    // 输入框
    private CustomFontEditText inputEditText = null;

    /**
     * Bound to the looper of the thread that builds the dialog. It acts only on what == 1, which
     * show() sends, so the keyboard opens on that thread shortly after showing.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // 打开软键盘
                KeyBoardUtil.openSoftKeyBoard(getContext(), inputEditText);
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public TextInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init() so that view lookups made during init() can find the
        // title bar and edit box.
        setContentView(R.layout.text_input_dialog);
        init();
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        // Default texts; setTitleText can replace all three once this has run.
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
                // The listener is called first with whatever the box holds, possibly an empty
                // string. Only then does the dialog close, through the same back-press path as the
                // cancel button.
                onInputResult(inputEditText.getText().toString());
                onBackPressed();
            }
        });
    }

    @Override
    public void initViews() {
        inputEditText = findViewById(R.id.input_editText);
    }

    /**
     * 设置标题文本
     *
     * @param leftText   左标题
     * @param centerText 中间标题
     * @param rightText  右标题
     */
    public void setTitleText(String leftText, String centerText, String rightText) {
        // commonKotlinTitleView is only assigned in initTitle, so that must have run before this
        // is called.
        commonKotlinTitleView.setLeftBtnText(leftText);
        commonKotlinTitleView.setCenterTitle(centerText);
        commonKotlinTitleView.setRightBtnText(rightText);
    }

    /**
     * 设置输入文本
     */
    public void setInputText(String inputText) {
        // Null or empty input still clears the box; the early return below only skips moving the
        // cursor. For "Tom" the cursor lands at index 3, after the last character.
        inputEditText.setText(inputText);

        if (TextUtils.isEmpty(inputText)) {
            return;
        }

        // 光标移动到文本最尾部
        inputEditText.setSelection(inputText.length());
    }

    /**
     * 设置输入框为单行
     */
    public void setSingleLines() {
        // Limits the box to one visible line and cuts off wider text with an ellipsis at its end.
        inputEditText.setMaxLines(1);
        inputEditText.setSingleLine(true);
        inputEditText.setEllipsize(TextUtils.TruncateAt.END);
    }

    // 输入结果回调监听器
    public InputResultListener inputResultListener = null;

    /**
     * 设置输入结果监听器
     */
    public void setInputResultListener(InputResultListener inputResultListener) {
        this.inputResultListener = inputResultListener;
    }

    /**
     * 输入结果回调
     */
    private void onInputResult(String inputText) {
        // With no listener set, confirm just closes the dialog and the entered text is dropped.
        if (null == inputResultListener) {
            return;
        }

        inputResultListener.onInputResult(inputText);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden with the edit box's window token before super.dismiss() removes
        // the window that token belongs to.
        KeyBoardUtil.closeKeyBroad(getContext(), inputEditText.getWindowToken());
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The 300 ms delay gives the window time to appear and the edit box time to attach before
        // the keyboard is requested.
        handler.sendEmptyMessageDelayed(1, 300);
    }
}
