/*
 * Callback that receives a clicked member and its list position.
 */
package com.gym.member;

public interface OnMemberItemDataClickListener {
    void onItemClick(int position, GymMember member);
}
