/*
 * Keeps one process-wide progress dialog behind a lazily created singleton. Each showProgress call
 * cancels and drops any dialog still held, then builds a new ProgressDialog on the given context,
 * sets its message and shows it. dismissProgress hides it and clears the shared reference. An
 * application context is rejected: a toast is posted through a main-looper handler instead of a
 * dialog.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gym.application.IApplication;
import com.utils.lib.ss.common.ToastHelper;

public class IProgress {

    private static ProgressDialog iwuProgressDialog;
    private static IProgress iwyProgress;

    private final static int TIP_WARN_MSG = 0x01;

    /**
     * Bound to the main looper, so the toast appears on the main thread whatever thread called
     * showProgress.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIP_WARN_MSG) {
                ToastHelper.makeText(IApplication.getContext(), "IwyApplication as context not allowed here");
                return;
            }

        }
    };

    private IProgress() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static IProgress getInstance() {
        if (iwyProgress == null) {
            synchronized (IProgress.class) {
                if (iwyProgress == null)
                    iwyProgress = new IProgress();
            }
        }
        return iwyProgress;
    }

    public void showProgress(Context context) {
        // Passes an empty message, which ProgressDialog.setMessage handles by hiding the text
        // view.
        showProgress(context,"");
    }

    public void showProgress(Context context, String msg) {
        // The dialog field is static and shared, so a new call replaces a dialog shown for any
        // earlier context.
        if (iwuProgressDialog != null){
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IApplication) {
                handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (iwuProgressDialog.isShowing()) {
            return;
        }
        // A null message gets the default loading text; an empty string is kept and hides the
        // message line.
        if (msg == null){
            msg = "正在加载数据...";
        }

        iwuProgressDialog.setMessage(msg);
        iwuProgressDialog.setCanceledOnTouchOutside(false);
        iwuProgressDialog.setCancelable(true);
        iwuProgressDialog.show();
    }

    /**
     * Same sequence as the String overload, but the message comes from a string resource.
     */
    public void showProgress(Context context, int resId) {
        if (iwuProgressDialog != null){
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IApplication) {
                handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (iwuProgressDialog.isShowing()) {
            return;
        }
        iwuProgressDialog.setMessage(resId);
        iwuProgressDialog.setCanceledOnTouchOutside(false);
        iwuProgressDialog.setCancelable(true);
        iwuProgressDialog.show();
    }

    public void dismissProgress() {
        // Clears the reference only while the dialog is showing. ProgressDialog may still delay
        // the actual close by up to 500 ms after the reference is gone.
        if (iwuProgressDialog != null && iwuProgressDialog.isShowing()) {
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
    }
}
