/*
 * Callback that receives the selected source as a String.
 */
package com.gym.member;

public interface OnCommonSourceSelectListener {
    void onSelect(String source);
}
