/*
 * Holds one coach lesson record for the report list: ids of club, branch, member, course and
 * coaches, times, price, status, and display fields that callers fill in. compareTo orders records
 * by start_time, latest first, and getIgroup exposes monthSeq as the group key for the sticky-list
 * base class. CourseReportDetailAdapter reads firtstRecordOfDay to show the day label only on a
 * day's first row, and reads dateYm as the section header text.
 */
package com.gym.courseReport.coach;

import com.gym.base.IGroup;

/**
 * <pre>
 * 	教练课程详情 
 * </pre>
 */
public class CourseReport extends IGroup implements Comparable<CourseReport> {
	private int club_id = 0;
	private int branch_id = 0;
	private int member_id = 0;
	private String name = null;
	private int pl_id = 0;
	private int coach_id = 0;       // 原教练id
	private int subs_coach_id = 0;   // 实教练id-上课教练
	private int class_coach_id = 0;   // 上课教练id-代课教练
	/**
	 * The adapter treats 3 as a substituted lesson and then shows class_coach_id as the coach who
	 * taught it.
	 */
	private int type = 0;           // 课程类型
	/**
	 * The adapter reads 2 as attended, 4 as cancelled and 5 as absent; any other value is judged
	 * against the current time.
	 */
	private int status = 0;         // 课程状态
	/**
	 * Unix time in seconds, since the adapter compares it with currentTimeMillis() / 1000.
	 */
	private long start_time = 0;
	private long end_time = 0;
	private float price = 0;
	/**
	 * When this is 1, the adapter shows a price of 0 whatever price holds.
	 */
	private int is_give = 0;
	
	private String date = null;
	private String dateYm = null;
	
	private boolean firtstRecordOfDay = false;
	private int monthSeq = 0;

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

	public int getPl_id() {
		return pl_id;
	}

	public void setPl_id(int pl_id) {
		this.pl_id = pl_id;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public int getSubs_coach_id() {
		return subs_coach_id;
	}

	public void setSubs_coach_id(int subs_coach_id) {
		this.subs_coach_id = subs_coach_id;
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

	public int getClass_coach_id() {
		return class_coach_id;
	}

	public void setClass_coach_id(int class_coach_id) {
		this.class_coach_id = class_coach_id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getIs_give() {
		return is_give;
	}

	public void setIs_give(int is_give) {
		this.is_give = is_give;
	}

	/**
	 * Sorts descending by start time: with this.start_time 100 and the other's 200 it returns 1,
	 * so this record comes after the later one; equal times give 0.
	 */
	@Override
	public int compareTo(CourseReport lesson) {
		if(lesson.getStart_time() > this.start_time) {
			return 1;
		} else if(lesson.getStart_time() < this.start_time) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Records with equal monthSeq fall into the same sticky section.
	 */
	@Override
	protected int getIgroup() {
		return monthSeq;
	}

}
