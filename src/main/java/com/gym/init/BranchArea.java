/*
 * Holds one area of a branch: its own area_id, the club_id and branch_id it belongs to, a name and
 * a max_people figure. It is filled either field by field through the empty constructor and
 * setters or all at once through the full constructor. The two static methods only forward to
 * BranchAreaDbHelper, so callers can read stored areas without touching that helper.
 */
package com.gym.init;

import android.util.SparseArray;
import java.util.ArrayList;

/**
 * 分店区域
 */
public class BranchArea {

	private int area_id = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private String name = null;
	private int max_people = 0;

	public BranchArea() {
	}

	public BranchArea(int area_id, int club_id, int branch_id, String name, int max_people) {
		this.area_id = area_id;
		this.club_id = club_id;
		this.branch_id = branch_id;
		this.name = name;
		this.max_people = max_people;
	}

	public static ArrayList<BranchArea> getAllBranchAreas() {
		return BranchAreaDbHelper.getAllBranchAreas();
	}

	/**
	 * Forwards to BranchAreaDbHelper; a SparseArray keys on int directly, so lookups by id need no
	 * boxing.
	 */
	public static SparseArray<String> getBranchAreaNameMappingByAreaId() {
		return BranchAreaDbHelper.getBranchAreaNameMappingByAreaId();
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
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

	public int getMax_people() {
		return max_people;
	}

	public void setMax_people(int max_people) {
		this.max_people = max_people;
	}

}
