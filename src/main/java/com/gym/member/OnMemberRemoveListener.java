/*
 * Callback for a remove action, with the swipe row, position and member.
 */
package com.gym.member;

import com.gym.swipe.SwipeMenuLayoutA;

public interface OnMemberRemoveListener {
    void onRemove(SwipeMenuLayoutA swipeMenuLayoutA, int position, GymMember member);
}
