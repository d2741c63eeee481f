/*
 * Holds one check-in record for a member at a branch, with in and out times, status and display
 * fields. Sorting a list of them with compareTo puts the latest in_time first. getIgroup hands
 * monthSeq to IGroup, so records group by that number.
 */
package com.gym.registerreport;

import com.gym.base.IGroup;

/**
 * 签到记录；按签到时间倒序排列，按月(monthSeq)分组
 */
public class Report extends IGroup implements Comparable<Report> {

	/**会员ID*/
	private int member_id = 0;

	/**会员名*/
	private String name = null;

	/**性别*/
	private int sex = 0;

	/**头像*/
	private String image = null;

	/**卡类型ID*/
	private int ct_id = 0;

	/**会所ID*/
	private int branch_id = 0;

	/**签到时间*/
	private long in_time = 0l;

	/**签出时间*/
	private long out_time = 0l;

	/**1：已签到，2：已签出，3：已撤销*/
	private int status = 0;

	/**会所名*/
	private String branchName = null;

	/**
	 * date, dateYm and firtstRecordOfDay are only stored here. Nothing in this class derives them
	 * from in_time, so whoever builds the list must set them consistently.
	 */
	private String date = null;

	private String dateYm = null;

	private boolean firtstRecordOfDay = false;

	/**每月记录序号*/
	private int monthSeq = 0;

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCt_id() {
		return ct_id;
	}

	public void setCt_id(int ct_id) {
		this.ct_id = ct_id;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public long getIn_time() {
		return in_time;
	}

	public void setIn_time(long in_time) {
		this.in_time = in_time;
	}

	public long getOut_time() {
		return out_time;
	}

	public void setOut_time(long out_time) {
		this.out_time = out_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateYm() {
		return dateYm;
	}

	public void setDateYm(String dateYm) {
		this.dateYm = dateYm;
	}

	public boolean isFirtstRecordOfDay() {
		return firtstRecordOfDay;
	}

	public void setFirtstRecordOfDay(boolean firtstRecordOfDay) {
		this.firtstRecordOfDay = firtstRecordOfDay;
	}

	public int getMonthSeq() {
		return monthSeq;
	}

	public void setMonthSeq(int monthSeq) {
		this.monthSeq = monthSeq;
	}

	@Override
	public int compareTo(Report another) {
		// Sorts by in_time, descending. A record with in_time 100 compared to one with 200 returns
		// 1, so it sorts after it; equal times return 0.
		if (another.getIn_time() > this.in_time) {
			return 1;
		} else if (another.getIn_time() < this.in_time) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	protected int getIgroup() {
		// The group key is monthSeq as the caller set it, 0 by default.
		return monthSeq;
	}
}
