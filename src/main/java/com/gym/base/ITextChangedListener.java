/*
 * TextWatcher with empty callbacks, so a subclass overrides only the one it needs and the others
 * stay no-ops.
 */
package com.gym.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听，只需重写用到的回调
 */
public abstract class ITextChangedListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
