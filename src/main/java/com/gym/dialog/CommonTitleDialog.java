/*
 * Shows a centered dialog with a title, a message and two buttons, and reports which button was
 * tapped. Both buttons share one click listener that sends 0 for the left button and 1 for the
 * right button to an optional OnDialogItemClickListener, then dismisses the dialog. The view
 * fields are only assigned in initViews, so dialogText and setContentGravity need the dialog to be
 * created first. show() fixes the window width after the window appears.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.base.CustomFontTextView;
import com.smartfuns.gym.R;
import com.utils.lib.ss.info.DeviceInfo;

public class CommonTitleDialog extends BaseDialog {

    private CustomFontTextView titleTextView = null;

    private CustomFontTextView contentTextView = null;

    private CustomFontTextView leftBtnTextView = null;

    private CustomFontTextView rightBtnTextView = null;

    public CommonTitleDialog(Context context) {
        super(context, com.gym.R.style.CyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.common_title_dialog_view);
        init();
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(com.gym.R.id.title_textView);
        contentTextView = findViewById(com.gym.R.id.content_textView);
        leftBtnTextView = findViewById(R.id.left_btn_textView);
        rightBtnTextView = findViewById(com.gym.R.id.right_btn_textView);
    }

    @Override
    protected void initListeners() {
        leftBtnTextView.setOnClickListener(onClickListener);
        rightBtnTextView.setOnClickListener(onClickListener);
    }

    public void dialogText(String titleText,String contentText,String leftText,String rightText){
        titleTextView.setText(titleText);
        contentTextView.setText(contentText);
        leftBtnTextView.setText(leftText);
        rightBtnTextView.setText(rightText);
    }

    /**
     * Resource-id variant: each argument must name a string resource that setText(int) can
     * resolve.
     */
    public void dialogText(int titleTextId,int contentTextId,int leftTextId,int rightTextId){
        titleTextView.setText(titleTextId);
        contentTextView.setText(contentTextId);
        leftBtnTextView.setText(leftTextId);
        rightBtnTextView.setText(rightTextId);
    }

    /**
     * Takes a Gravity constant such as Gravity.CENTER and applies it to the message text only; the
     * title keeps its layout gravity.
     */
    public void setContentGravity(int gravity){
        contentTextView.setGravity(gravity);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.left_btn_textView:
                    onDialogClick(0);
                    break;
                case com.gym.R.id.right_btn_textView:
                    onDialogClick(1);
                    break;
                default:
                    break;
            }
            // Reached for either button, so the dialog closes even when no listener is set.
            dismiss();
        }
    };

    private OnDialogItemClickListener dialogItemClickListener = null;

    public void setDialogItemClickListener(OnDialogItemClickListener dialogItemClickListener) {
        this.dialogItemClickListener = dialogItemClickListener;
    }

    private void onDialogClick(int position){
        if(dialogItemClickListener==null){
            return;
        }
        dialogItemClickListener.onItemClick(position);
    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is a fixed 240 dp whatever the screen size; if 240 dp converts to 480 px, the
        // window is 480 px wide.
        layoutParams.width = DeviceInfo.dip2px(context,240);
        window.setAttributes(layoutParams);
    }
}
