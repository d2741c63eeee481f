/*
 * Staff reply: the HttpResponse fields plus a Workman list and a WorkGroup list, so one request
 * yields both the people and the groups.
 */
package com.gym.init;

import com.gym.followup.Workman;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作人员及分组列表json解析
 */
public class WorkmanJson extends HttpResponse {

	/**
	 * Both lists start empty, so a reply lacking either can still be iterated.
	 */
	private List<Workman> userList = new ArrayList<Workman>();
	private List<WorkGroup> groups = new ArrayList<WorkGroup>();

	public List<Workman> getUserList() {
		return userList;
	}

	public void setUserList(List<Workman> userList) {
		this.userList = userList;
	}

	public List<WorkGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<WorkGroup> groups) {
		this.groups = groups;
	}
}
