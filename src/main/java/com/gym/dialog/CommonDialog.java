/*
 * Shows a centered message dialog with one or two text buttons and reports which button was
 * tapped. After onCreate sets the layout and runs init(), initViews fills the view fields. The two
 * buttons share one click listener: the left button sends position 0 and the right button sends 1
 * to an optional OnDialogItemClickListener, and then the dialog is dismissed. The text setters use
 * fields that stay null until initViews has run, so they only work once the dialog has been
 * created. show() sets the window width after the dialog is on screen.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gym.base.CustomFontTextView;
import com.smartfuns.gym.R;
import com.utils.lib.ss.info.DeviceInfo;

public class CommonDialog extends BaseDialog {

    private CustomFontTextView contentTextView = null;

    private CustomFontTextView leftBtnTextView = null;

    private CustomFontTextView rightBtnTextView = null;

    /**
     * Divider beside the right button; it is hidden together with that button in single-button
     * mode.
     */
    private ImageView rightLineImageView = null;

    public CommonDialog(Context context) {
        super(context, com.gym.R.style.CyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.common_dialog_view);
        init();
    }

    @Override
    protected void initViews() {
        contentTextView = findViewById(com.gym.R.id.content_textView);
        leftBtnTextView = findViewById(R.id.left_btn_textView);
        rightBtnTextView = findViewById(com.gym.R.id.right_btn_textView);
        rightLineImageView = findViewById(com.gym.R.id.right_line_imageView);
    }

    @Override
    protected void initListeners() {
        leftBtnTextView.setOnClickListener(onClickListener);
        rightBtnTextView.setOnClickListener(onClickListener);
    }

    public void dialogText(String contentText,String leftText,String rightText){
        contentTextView.setText(contentText);
        leftBtnTextView.setText(leftText);
        rightBtnTextView.setText(rightText);
    }

    public void dialogText(int contentTextId,int leftTextId,int rightTextId){
        contentTextView.setText(contentTextId);
        leftBtnTextView.setText(leftTextId);
        rightBtnTextView.setText(rightTextId);
    }

    /**
     * Puts the only button text on the left view and hides the right button and its divider;
     * dialogText does not make them visible again.
     */
    public void setSingleBtnDialogText(String contentText,String text){
        contentTextView.setText(contentText);
        leftBtnTextView.setText(text);
        rightBtnTextView.setVisibility(View.GONE);
        rightLineImageView.setVisibility(View.GONE);
    }

    public void setBtnTextColor(int leftBtnTextColor,int rightBtnTextColor){
        leftBtnTextView.setTextColor(leftBtnTextColor);
        rightBtnTextView.setTextColor(rightBtnTextColor);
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
            // Every click that reaches here closes the dialog after the callback, whether or not a
            // listener is set.
            dismiss();
        }
    };

    private OnDialogItemClickListener dialogItemClickListener = null;

    public void setDialogItemClickListener(OnDialogItemClickListener dialogItemClickListener) {
        this.dialogItemClickListener = dialogItemClickListener;
    }

    /**
     * Drops the click silently when no listener was set.
     */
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
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Example: if 320 dp converts to 960 px and 50 dp to 150 px, a 1080 px wide screen is not
        // narrower and gets width 960, while a 720 px screen gets 720 - 150 = 570.
        int maxWidth = DeviceInfo.dip2px(context, 320);
        // 屏幕比最大宽度窄时，宽度取屏幕宽度减去边距
        layoutParams.width = widthPixels<maxWidth?(widthPixels-DeviceInfo.dip2px(context,50)):maxWidth;
        window.setAttributes(layoutParams);
    }
}
