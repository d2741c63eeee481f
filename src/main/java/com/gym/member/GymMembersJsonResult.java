/*
 * Response wrapper that carries a member list on top of whatever HttpResponse holds.
 */
package com.gym.member;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class GymMembersJsonResult extends HttpResponse{ 

	private List<GymMember> memberList = null;

	/**
	 * Gives a new empty list when none was set, so callers need no null check. Adding to that list
	 * does not store it here.
	 */
	public List<GymMember> getMemberList() {
		if(memberList==null){
			return new ArrayList<GymMember>();
		}
		return memberList;
	}

	public void setMemberList(List<GymMember> memberList) {
		this.memberList = memberList;
	}
	
	
}
