/*
 * Mutable holder of filter values: five int fields and an int all value, each starting at 0, plus
 * selectText starting null. Setters store whatever they get, with no checks, so a filter built
 * with the no-argument constructor reports 0 for any number never set.
 */
package com.gym.workmanfilter;

/**
 * 教练 销售 管护 过滤条件
 */
public class WorkmanFilter {
	private int career = 0;
	private int manager_id = 0;
	private int group_id = 0;// 所在组
	private int sell_id = 0;
	private int coach_id = 0;
	
	/**
	 * Stays null until setSelectText is called, so readers of getSelectText must handle null.
	 */
	private String selectText = null;

	private int all = 0;// 所有

	public WorkmanFilter() {
		super();
	}
	
	public int getCareer() {
		return career;
	}
	

	public void setCareer(int career) {
		this.career = career;
	}

	public int getManager_id() {
		return manager_id;
	}

	public void setManager_id(int manager_id) {
		this.manager_id = manager_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getSell_id() {
		return sell_id;
	}

	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}
	

	public String getSelectText() {
		return selectText;
	}

	public void setSelectText(String selectText) {
		this.selectText = selectText;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}
}
