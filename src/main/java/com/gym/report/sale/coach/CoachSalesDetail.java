/*
 * Holds one sales order row: member, pl_id and coach ids, order type, payment, paid amount, lesson
 * count and creation time ctime. It also has date, month, first-of-day and month-number fields,
 * which are filled by their setters and not by this class. Its natural order puts the later ctime
 * first.
 */
package com.gym.report.sale.coach;

import com.gym.util.CommonUtil;

/**
 * 私教销售明细列表项
 * 
 *
 */
public class CoachSalesDetail implements Comparable<CoachSalesDetail>{
	private int member_id = 0;
	private String name = null;
	private int pl_id = 0;
	private int coach_id = 0;
	private int order_type = 0;
	private int payment = 0;
	private float pay_amount = 0;
	private int lesson_count = 0;
	private long ctime = 0;
	private String date = null;
	private String dateYm = null;
	/**
	 * These derived values stay null, false and 0 until set. compareTo ignores them.
	 */
	private boolean firtstRecordOfDay = false;
	private int monthSeq = 0;
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public String getName() {
		// The raw name is kept as set, and trimSpecialChar is applied on every read.
		return CommonUtil.trimSpecialChar(name);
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
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public int getPayment() {
		return payment;
	}
	public void setPayment(int payment) {
		this.payment = payment;
	}
	public float getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
	public int getLesson_count() {
		return lesson_count;
	}
	public void setLesson_count(int lesson_count) {
		this.lesson_count = lesson_count;
	}
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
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
	public int compareTo(CoachSalesDetail another) {
		if(another.getCtime() > ctime){
			return 1;
		}else if(another.getCtime() < ctime){
			return -1;
		}
		return 0;
	}
}
