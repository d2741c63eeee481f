/*
 * Wraps a GymMember list in an HttpResponse for JSON results.
 */
package com.gym.courseMgr;

import com.gym.member.GymMember;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我约他的中会员列表
 *
 */
public class ReservationMemberJsonResult extends HttpResponse {
	private List<GymMember> memberList = null;

	public List<GymMember> getMemberList() {
		// While unset, each call returns a new empty list, so members added to it are not kept;
		// use setMemberList to store them.
		return memberList == null ? new ArrayList<GymMember>() : memberList;
	}

	public void setMemberList(List<GymMember> memberList) {
		this.memberList = memberList;
	}
	
}
