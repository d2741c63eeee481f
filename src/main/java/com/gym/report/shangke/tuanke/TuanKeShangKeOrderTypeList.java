/*
 * Holds the three report totals (lessons held, bookings and sign-ins) that
 * TuanKeShangkeReportFormView reads from the first element of the parsed totals array.
 */
package com.gym.report.shangke.tuanke;

public class TuanKeShangKeOrderTypeList {

	/**
	 * Fields missing from the reply stay 0, which the form view shows as "--".
	 */
	private int lesson_count = 0;
	private int apply_count = 0;
	private int sign_count = 0;
	public int getLesson_count() {
		return lesson_count;
	}
	public void setLesson_count(int lesson_count) {
		this.lesson_count = lesson_count;
	}
	public int getApply_count() {
		return apply_count;
	}
	public void setApply_count(int apply_count) {
		this.apply_count = apply_count;
	}
	public int getSign_count() {
		return sign_count;
	}
	public void setSign_count(int sign_count) {
		this.sign_count = sign_count;
	}
	
	
}
