/*
 * Callback interface delivering one input result to its caller as a string.
 */
package com.gym.dialog;

public interface InputResultListener {
    void onInputResult(String num);
}
