/*
 * Holds one membership card sale for a list that is sorted newest first by ctime and grouped by
 * month. A record is either a real sale or a placeholder row, as dataType tells. The card members
 * come as a list, while membersName holds their joined names for display. compareTo and getIgroup
 * supply the sort order and the month key. date, dateYm, firtstRecordOfDay and monthSeq are set
 * from outside, and nothing here computes them from ctime.
 */
package com.gym.salesreport;

import com.gym.base.IGroup;
import com.gym.member.GymMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡销售明细；按ctime倒序排列，按月(monthSeq)分组
 */
public class SalesDetail extends IGroup implements Comparable<SalesDetail> {

	/**0：数据行，大于0：占位行*/
	private int dataType = 0;

	/**卡类型ID*/
	private int ct_id = 0;

	/**卡ID*/
	private int card_id = 0;

	/**卡类型 0：储值卡，1：次卡，2：期限卡*/
	private int card_type = 0;

	/**交易类型*/
	private int type = 0;

	/**支付方式*/
	private int payment = 0;

	/**支付金额*/
	private float pay_amount = 0;

	/**储值金额*/
	private float amount = 0;

	/**销售ID*/
	private int sell_id = 0;

	/**次数*/
	private int times = 0;

	/**天数*/
	private int days = 0;

	/**创建时间*/
	private long ctime = 0l;

	/**持卡会员*/
	private List<GymMember> members = null;

	/**会员名，以“、”连接*/
	private String membersName = null;

	private String date = null;

	private String dateYm = null;

	private boolean firtstRecordOfDay = false;

	/**每月记录序号*/
	private int monthSeq = 0;

	/**
	 * Placeholder rows still carry ctime and monthSeq, so they sort and group like real sales.
	 * Whatever draws the list has to check dataType itself.
	 */
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getCt_id() {
		return ct_id;
	}

	public void setCt_id(int ct_id) {
		this.ct_id = ct_id;
	}

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public int getCard_type() {
		return card_type;
	}

	public void setCard_type(int card_type) {
		this.card_type = card_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getSell_id() {
		return sell_id;
	}

	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	/**
	 * Never returns null. When no members are set, it returns a new empty list on every call, and
	 * anything added to that list is lost. Use setMembers to store a list.
	 */
	public List<GymMember> getMembers() {
		return members == null ? new ArrayList<GymMember>() : members;
	}

	public void setMembers(List<GymMember> members) {
		this.members = members;
	}

	/**
	 * Stored separately from members and never rebuilt from that list here, so the two stay
	 * consistent only if the caller sets both.
	 */
	public String getMembersName() {
		return membersName;
	}

	public void setMembersName(String membersName) {
		this.membersName = membersName;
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
	 * Newest first. A sale with ctime 300 compared with one at 100 returns -1, so the newer sale
	 * comes earlier. Equal ctime returns 0. Comparing longs with < and > avoids the int overflow
	 * that subtraction could cause.
	 */
	@Override
	public int compareTo(SalesDetail another) {
		if (another.getCtime() > this.ctime) {
			return 1;
		} else if (another.getCtime() < this.ctime) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Months are grouped by monthSeq. A record still at the default of 0 joins group 0.
	 */
	@Override
	protected int getIgroup() {
		return monthSeq;
	}
}
