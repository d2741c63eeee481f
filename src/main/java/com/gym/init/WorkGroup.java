/*
 * Describes a staff group: its group_id, the club and branch it belongs to, a name, manager and
 * leader ids, a type and a status. getGroups reads groups through GroupsDbHelper. getGroupsArray
 * turns that list into a SparseArray, so code holding a group_id can find the whole group at once.
 */
package com.gym.init;

import android.util.SparseArray;
import java.util.ArrayList;

/**
 * 员工分组
 */
public class WorkGroup {

	private int group_id = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private String name = null;
	private int manager_id = 0;
	private int leader_id = 0;
	private int type = 0;
	private int status = 0;

	public WorkGroup() {
	}

	public WorkGroup(int group_id, int club_id, int branch_id, String name, int manager_id, int leader_id, int type, int status) {
		this.group_id = group_id;
		this.club_id = club_id;
		this.branch_id = branch_id;
		this.name = name;
		this.manager_id = manager_id;
		this.leader_id = leader_id;
		this.type = type;
		this.status = status;
	}

	/** 有效的分组 */
	public static ArrayList<WorkGroup> getGroups() {
		return GroupsDbHelper.getGroups();
	}

	/** 按 group_id 索引的有效分组 */
	public static SparseArray<WorkGroup> getGroupsArray() {
		// A fresh array is built on every call, so each call rereads the store. When two groups
		// share a group_id, the later one in the list replaces the earlier: ids 3, 5, 3 leave two
		// entries, and key 3 holds the second group with that id.
		SparseArray<WorkGroup> array = new SparseArray<WorkGroup>();
		for (WorkGroup group : getGroups()) {
			array.put(group.getGroup_id(), group);
		}
		return array;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getManager_id() {
		return manager_id;
	}

	public void setManager_id(int manager_id) {
		this.manager_id = manager_id;
	}

	public int getLeader_id() {
		return leader_id;
	}

	public void setLeader_id(int leader_id) {
		this.leader_id = leader_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
