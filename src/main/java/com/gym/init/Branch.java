/*
 * Describes one branch of a club and fronts its local storage. Static save, delete and query calls
 * hand off to BranchDbHelper, while instances carry the branch fields. The time fields are longs
 * with no unit fixed here, and each starts at zero until set.
 */
package com.gym.init;

import android.util.SparseArray;
import java.util.ArrayList;
import java.util.List;

/**
 * 分店
 */
public class Branch {

	private int branch_id = 0;
	private int club_id = 0;
	private String name = null;
	private long open_time = 0;
	private long close_time = 0;
	private long expired_time = 0;
	private long serviceTime = 0;

	public Branch() {
	}

	/**
	 * Fills only the id, club and name; all time fields stay zero.
	 */
	public Branch(int branch_id, int club_id, String name) {
		this.branch_id = branch_id;
		this.club_id = club_id;
		this.name = name;
	}

	/**
	 * The whole list goes to BranchDbHelper in one call; this class adds no filtering or checks.
	 */
	public static void save(List<Branch> list) {
		BranchDbHelper.save(list);
	}

	/**
	 * Takes no argument, so what it removes is decided entirely by BranchDbHelper.delete.
	 */
	public static void delete() {
		BranchDbHelper.delete();
	}

	public static ArrayList<Branch> getBranchList() {
		return BranchDbHelper.getBranchList();
	}

	/**
	 * Returns a SparseArray from int keys to names, suited to lookups rather than ordered display.
	 */
	public static SparseArray<String> getBranchNameMapping() {
		return BranchDbHelper.getBranchNameMapping();
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getOpen_time() {
		return open_time;
	}

	public void setOpen_time(long open_time) {
		this.open_time = open_time;
	}

	public long getClose_time() {
		return close_time;
	}

	public void setClose_time(long close_time) {
		this.close_time = close_time;
	}

	public long getExpired_time() {
		return expired_time;
	}

	public void setExpired_time(long expired_time) {
		this.expired_time = expired_time;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

}
