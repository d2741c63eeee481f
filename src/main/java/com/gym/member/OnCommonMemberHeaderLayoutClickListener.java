/*
 * Callback that receives an int type when a header item is clicked.
 */
package com.gym.member;

public interface OnCommonMemberHeaderLayoutClickListener {
    void onItemClick(int type);
}
