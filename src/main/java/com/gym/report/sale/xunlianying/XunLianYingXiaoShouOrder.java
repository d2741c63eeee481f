/*
 * Holds one XunLianYing sale order row. The server fields (ids, status, payment code, amounts and
 * creation time) are filled by fastjson from the tcOrderList array. The report's background task
 * computes date, dateYm, firtstRecordOfDay and monthSeq afterwards. The natural ordering puts
 * newer orders first, and the task relies on that before it marks each day's first row and numbers
 * the months. getIgroup exposes monthSeq, so orders from one month share one group value for the
 * sticky headers.
 */
package com.gym.report.sale.xunlianying;

import com.gym.base.IGroup;

public class XunLianYingXiaoShouOrder extends IGroup implements Comparable<XunLianYingXiaoShouOrder> {

	private int tco_id = 0;
	private int member_id = 0;
	private String member_name = null;
	private int tc_id = 0;
	private int coach_id = 0;
	/**
	 * The adapter renders status 8 as a refund and any other value as a purchase.
	 */
	private int status = 0;
	/**
	 * Payment method code: the adapter maps 0 to 5 to named methods and any other code to a
	 * generic label.
	 */
	private int payment = 0;
	/**
	 * The sign of either amount is not relied on, because the adapter shows the absolute value of
	 * both.
	 */
	private float pay_amount = 0.0f;
	private float refund_amount = 0.0f;
	/**
	 * Creation timestamp: the only sort key, and the source of the day, weekday and month text.
	 */
	private long ctime = 0;

	public int getTco_id() {
		return tco_id;
	}

	public void setTco_id(int tco_id) {
		this.tco_id = tco_id;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public int getTc_id() {
		return tc_id;
	}

	public void setTc_id(int tc_id) {
		this.tc_id = tc_id;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public float getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(float refund_amount) {
		this.refund_amount = refund_amount;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	private String date = null;
	private String dateYm = null;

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

	/**
	 * The report task sets this to true only for the newest order of each calendar day. The
	 * adapter then shows the day number and the long divider on that row.
	 */
	private boolean firtstRecordOfDay = false;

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
	 * Month group number, assigned by the report task after sorting; it starts at 1.
	 */
	private int monthSeq = 0;

	@Override
	protected int getIgroup() {
		return monthSeq;
	}

	/**
	 * Orders by ctime descending. If this order has ctime 200 and another has 100, another is
	 * smaller, so -1 is returned and this order sorts first. Equal times return 0.
	 */
	@Override
	public int compareTo(XunLianYingXiaoShouOrder another) {
		if (another.getCtime() > ctime) {
			return 1;
		} else if (another.getCtime() < ctime) {
			return -1;
		} else {
			return 0;
		}
	}
}
