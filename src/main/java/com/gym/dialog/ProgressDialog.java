/*
 * Progress dialog with an optional message that stays visible for at least 500 ms. show records
 * the time. dismiss closes at once only when more than 500 ms have passed; otherwise it reposts
 * itself to run 500 ms later. Exceptions thrown while showing or dismissing are swallowed.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.utils.lib.ss.common.CheckHelper;

/**
 * 加载数据时等待的提示框
 */
public class ProgressDialog extends BaseDialog {

    private Handler mHandler;
    private long mTimeStamp = 0;

    public ProgressDialog(Context context) {
        super(context, R.style.iwu_dialog);
        setContentView(R.layout.myprogressdialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        setCancelable(true);
        // Creates the handler used by the delayed dismiss path.
        mHandler = new Handler();
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        mHandler = new Handler();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try{
            // Timestamp that dismiss reads to enforce the minimum display time.
            mTimeStamp = System.currentTimeMillis();
            super.show();
        }catch(Exception e){
        }
    }

    @Override
    public void dismiss() {
        try{
            // Example: shown at 0 ms and dismissed at 200 ms, the retry runs at 700 ms; 700 is
            // over 500, so the dialog closes.
            if (System.currentTimeMillis() - mTimeStamp > 500){
                super.dismiss();
            }else{
                mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        }catch(Exception e){}
    }

    /**
     * 设置文本显示
     */
    public ProgressDialog setMessage(String msg) {
        CustomFontTextView text = (CustomFontTextView) findViewById(R.id.id_tv_loadingmsg);
        // A null or empty message, as judged by CheckHelper, hides the text view instead of
        // showing blank text.
        if(!CheckHelper.isNullOrEmpty(msg)){
            text.setText(msg);
        }else{
            text.setVisibility(View.GONE);
        }
        return this;
    }

    public ProgressDialog setMessage(int resId) {
        CustomFontTextView text = (CustomFontTextView) findViewById(R.id.id_tv_loadingmsg);
        text.setText(resId);
        return this;
    }
}
