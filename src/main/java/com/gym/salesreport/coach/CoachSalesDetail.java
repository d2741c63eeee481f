/*
 * Holds one private lesson sale: member, course category, coach, transaction type, payment,
 * amount, lesson count and creation time. It also carries date strings, a first-of-day flag and a
 * per-month sequence number, which getIgroup hands to IGroup. compareTo orders records by creation
 * time.
 */
package com.gym.salesreport.coach;

import com.gym.base.IGroup;

public class CoachSalesDetail extends IGroup implements Comparable<CoachSalesDetail> {

	/**会员ID*/
	private int member_id = 0;
	
	/**会员名*/
	private String name = null;
	
	/**课程类别ID*/
	private int pl_id = 0;
	
	/**教练id*/
	private int coach_id = 0;
	
	/**交易类型*/
	private int order_type = 0;
	
	private int payment = 0;
	
	/**支付金额*/
	private float pay_amount = 0;
	
	/**课程数*/
	private int lesson_count = 0;
	/**创建时间*/
	private long ctime = 0l;
	
	private String date = null;
	
	private String dateYm = null;

	private boolean firtstRecordOfDay = false;
	
	/**每月记录序号*/
	private int monthSeq = 0;

	public CoachSalesDetail() {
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
		// Orders by ctime, newest first: if this.ctime is 100 and another's is 200, it returns 1
		// and places this after the newer record. Equal times compare as 0 whatever the other
		// fields hold.
		if (another.getCtime() > this.ctime) {
			return 1;
		} else if (another.getCtime() < this.ctime) {
			return -1;
		} else {
			return 0;
		}
	}
	
	@Override
	protected int getIgroup() {
        return monthSeq;
	}
}
