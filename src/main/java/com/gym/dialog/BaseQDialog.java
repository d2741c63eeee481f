/*
 * Defaults the theme to the soft input style. The two-argument constructor lets a subclass choose
 * another theme.
 */
package com.gym.dialog;

import android.content.Context;

import com.gym.R;

/**
 * 带输入框的对话框基类，默认使用软键盘样式
 */
public class BaseQDialog extends BaseDialog {

    public BaseQDialog(Context context) {
        this(context, R.style.dialog_soft_input);
    }

    public BaseQDialog(Context context, int theme) {
        super(context, theme);
    }
}
