/*
 * Holds one row of a coach's course totals for a single type code: lesson count, reservation
 * count, confirmed deductions and total amount, all starting at zero.
 */
package com.gym.courseReport.coach;

/**
 * 按课程类型统计 
 *
 */
public class CoachCourseReportTypeTotal {
	/**
	 * Stays 0, outside the listed codes 1 to 3, until setType is called.
	 */
	private int type = 0;             // 1自己-自己 2自己-他人 3他人-自己
	private int lesson_count = 0;     // 上课次数
	private int reserve_count = 0;    // 约课次数
	private int finish_count = 0;     // 确认扣次
	private float amount = 0;         // 总金额

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLesson_count() {
		return lesson_count;
	}

	public void setLesson_count(int lesson_count) {
		this.lesson_count = lesson_count;
	}

	public int getReserve_count() {
		return reserve_count;
	}

	public void setReserve_count(int reserve_count) {
		this.reserve_count = reserve_count;
	}

	public int getFinish_count() {
		return finish_count;
	}

	public void setFinish_count(int finish_count) {
		this.finish_count = finish_count;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
	
}
