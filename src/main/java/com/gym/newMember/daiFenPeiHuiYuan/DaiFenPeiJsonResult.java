/*
 * Holds the member list from an HTTP response. When no list was set, getMemberList returns a new
 * empty list without storing it, so callers never get null, but anything added to that list is
 * lost.
 */
package com.gym.newMember.daiFenPeiHuiYuan;

import com.gym.member.GymMember;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class DaiFenPeiJsonResult extends HttpResponse {
	private List<GymMember> memberList = null;

	public List<GymMember> getMemberList() {
		return memberList == null ? new ArrayList<GymMember>() : memberList;
	}

	public void setMemberList(List<GymMember> memberList) {
		this.memberList = memberList;
	}
}
