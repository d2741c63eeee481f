/*
 * Callback that delivers the text a user entered in an input dialog.
 */
package com.gym.listener;

public interface OnGymInputResultListener {

    void onInputResult(String inputText);

}
