/*
 * A base dialog that keeps its Context and runs three empty hooks in a fixed order: title, views,
 * then listeners.
 */
package com.gym.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类：子类在setContentView之后调用init()
 */
public class BaseDialog extends Dialog {
    protected Context context = null;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Listeners run last so they can reach any views prepared in initViews.
     */
    protected void init() {
        initTitle();
        initViews();
        initListeners();
    }

    protected void initTitle() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }
}
