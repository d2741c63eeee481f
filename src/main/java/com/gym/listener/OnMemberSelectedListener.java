/*
 * Callback that hands back the list of gym members a user selected.
 */
package com.gym.listener;

import com.gym.member.GymMember;

import java.util.List;

public interface OnMemberSelectedListener {

    void onSelected(List<GymMember> memberList);

}
