/*
 * Holds one training camp attendance record for a list that is sorted by class start time, newest
 * first, and split into monthly groups. compareTo ranks records by start_time, latest first, and
 * getIgroup returns monthSeq as the key the base class groups by. The fields date, dateYm,
 * firtstRecordOfDay and monthSeq are filled only through their setters. Nothing keeps them in step
 * with start_time, so whoever builds the list must fill them in together.
 */
package com.gym.report.shangke.xunlianying;

import com.gym.base.IGroup;

/**
 * 训练营上课记录；按上课时间倒序排列，按月(monthSeq)分组
 */
public class XunLianYingShangKeOrder extends IGroup implements Comparable<XunLianYingShangKeOrder> {

	/**训练营ID*/
	private int tc_id = 0;

	/**会员头像*/
	private String member_image = null;

	/**会员性别*/
	private int member_sex = 0;

	/**会所ID*/
	private int branch_id = 0;

	/**教练ID*/
	private int coach_id = 0;

	/**会员名*/
	private String member_name = null;

	/**签到时间*/
	private String sign_time = null;

	/**3 未签到*/
	private int status = 0;

	/**上课开始时间*/
	private long start_time = 0l;

	/**上课结束时间*/
	private long end_time = 0l;

	private String date = null;

	private String dateYm = null;

	private boolean firtstRecordOfDay = false;

	/**每月记录序号*/
	private int monthSeq = 0;

	/**
	 * Only the value 3, meaning not signed in, is given a meaning here. Any other value is passed
	 * through unread.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTc_id() {
		return tc_id;
	}

	public void setTc_id(int tc_id) {
		this.tc_id = tc_id;
	}

	public String getMember_image() {
		return member_image;
	}

	public void setMember_image(String member_image) {
		this.member_image = member_image;
	}

	public int getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(int member_sex) {
		this.member_sex = member_sex;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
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

	/**
	 * Later start_time first. With this at 5000 and another at 3000 the method returns -1, and
	 * with the two reversed it returns 1. Equal times return 0. The explicit < and > comparisons
	 * avoid casting a long difference to int, which could overflow.
	 */
	@Override
	public int compareTo(XunLianYingShangKeOrder another) {
		if (another.getStart_time() > this.start_time) {
			return 1;
		} else if (another.getStart_time() < this.start_time) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * The monthly group key comes from monthSeq alone. A record whose monthSeq was never set stays
	 * in group 0.
	 */
	@Override
	protected int getIgroup() {
		return monthSeq;
	}
}
