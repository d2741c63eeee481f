/*
 * Full-screen text input dialog with an image picker button, an empty_textView button and a save
 * button. The save button stays disabled until the field holds text. Save reports onTextSend and
 * empty_textView reports onTextChange, each with the current text and each then dismissing.
 * Showing the dialog schedules the soft keyboard to open 350 ms later, and every dismiss closes it
 * again through the field's window token.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.base.CustomFontEditText;
import com.gym.base.CustomFontTextView;
import com.gym.base.ITextChangedListener;
import com.gym.util.KeyBoardUtil;
import com.bramerel.album.ImgHelper;
import com.bramerel.album.OnImgSelectResultListener;

import java.util.List;

public class MsgEditDialog extends BaseQDialog {

    private CustomFontEditText editText = null;

    /**
     * 保存按钮
     */
    private CustomFontTextView saveBtnTextView = null;

    public MsgEditDialog(Context context) {
        super(context, R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_edit_dialog_view);
        // Keeps the soft keyboard visible and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init();
    }

    @Override
    protected void initViews() {
        editText = (CustomFontEditText)findViewById(com.smartfuns.gym.R.id.editText);
        saveBtnTextView = (CustomFontTextView)findViewById(R.id.save_btn_textView);
        // Starts disabled because the field is empty until text is typed or set.
        setSendBtnEnable(false);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.empty_textView).setOnClickListener(listener);
        findViewById(R.id.chatImgBtn).setOnClickListener(listener);
        saveBtnTextView.setOnClickListener(listener);

        editText.addTextChangedListener(textChangedListener);
    }

    /**
     * Moves the cursor to the end of the text, or to 0 for null or empty text. Once
     * textChangedListener is registered, setting text also runs it and updates the save button.
     */
    public void setEditText(String text){
        editText.setText(text);
        editText.setSelection(TextUtils.isEmpty(text)?0:text.length());
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chatImgBtn:
                    // The picker result goes straight to onImageSelect and the dialog stays open.
                    ImgHelper.Companion.selectImg(context, 1, new OnImgSelectResultListener() {
                        @Override
                        public void onResult(List<String> paths) {
                            if(onTextEditDialogListener == null){
                                return;
                            }
                            onTextEditDialogListener.onImageSelect(paths);
                        }
                    });
                    break;
                case R.id.empty_textView:
                    // Reports the current text before dismiss closes the keyboard and the window.
                    onTextChange();
                    dismiss();
                    break;
                case R.id.save_btn_textView:
                    onSendBtnClick();
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Enabled state and background change together, so the button's look always matches whether it
     * can be clicked.
     */
    private void setSendBtnEnable(boolean enable){
        saveBtnTextView.setEnabled(enable);
        if(enable){
            saveBtnTextView.setBackgroundResource(R.drawable.c1_c2_small_corner_retangle_selector);
        }else{
            saveBtnTextView.setBackgroundResource(R.drawable.c3_disabled_small_corner_retangle_selector);
        }
    }

    /**
     * 监听输入框文字变化
     */
    ITextChangedListener textChangedListener = new ITextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluated on every edit: any non-empty text enables save, and clearing the field
            // disables it.
            setSendBtnEnable(!TextUtils.isEmpty(s.toString()));
        }
    };

    @Override
    public void dismiss() {
        // The keyboard is closed before the window goes, while editText still has a window token.
        KeyBoardUtil.closeKeyBroad(context, editText.getWindowToken());
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void show() {
        Window window = getWindow();
        super.show();
        // Width and height are set after super.show() so the dialog fills the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Waits 350 ms before opening the keyboard; message 1 is the only message the handler acts
        // on.
        handler.sendEmptyMessageDelayed(1, 350);
    }
    /**
     * Built on the looper of the thread that creates the dialog, so the keyboard is opened on that
     * thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                KeyBoardUtil.openKeyBoard(context, editText);
            }
        }
    };

    public interface OnTextEditDialogListener{
        /**
         * 点击发送按钮
         * @param content
         */
        void onTextSend(String content);

        /**
         * 文本发生变化
         * @param content
         */
        void onTextChange(String content);

        /**
         * 图片选择结果通知
         * @param paths
         */
        void onImageSelect(List<String> paths);
    }

    private OnTextEditDialogListener onTextEditDialogListener = null;

    public void setOnTextEditDialogListener(OnTextEditDialogListener onTextEditDialogListener) {
        this.onTextEditDialogListener = onTextEditDialogListener;
    }

    /**
     * 文本内容改变
     */
    private void onTextChange() {
        // Skipped silently when no listener is registered.
        if (onTextEditDialogListener == null) {
            return;
        }
        onTextEditDialogListener.onTextChange(editText.getText().toString());
    }

    /**
     * 点击了发送按钮
     */
    private void onSendBtnClick() {
        // Skipped silently when no listener is registered.
        if (onTextEditDialogListener == null) {
            return;
        }
        onTextEditDialogListener.onTextSend(editText.getText().toString());
    }
}
