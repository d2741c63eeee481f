/*
 * Holds one goods sale for a list that is sorted newest first and grouped by month. compareTo
 * orders records by ctime, descending, and getIgroup returns monthSeq as the group key. The
 * display fields date, dateYm, firtstRecordOfDay and monthSeq change only through their setters.
 * Nothing here derives them from ctime, so the code that builds the list has to fill them in.
 */
package com.gym.report.sale.goods;

import com.gym.base.IGroup;

/**
 * 商品销售明细；按ctime倒序排列，按月(monthSeq)分组
 */
public class GoodsSalesDetail extends IGroup implements Comparable<GoodsSalesDetail> {

	/**创建时间*/
	private long ctime = 0l;

	/**销售ID*/
	private int sell_id = 0;

	/**会员名*/
	private String member_name = null;

	/**商品名*/
	private String goods_name = null;

	/**交易类型*/
	private int order_type = 0;

	/**支付方式*/
	private int pay_type = 0;

	/**支付金额*/
	private float pay_amount = 0;

	private String date = null;

	private String dateYm = null;

	private boolean firtstRecordOfDay = false;

	/**每月记录序号*/
	private int monthSeq = 0;

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getSell_id() {
		return sell_id;
	}

	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public float getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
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
	 * Sorts newest first. If this.ctime is 200 and another's is 100, the method returns -1 and
	 * this record comes first. Equal times return 0. Comparing with < and > rather than
	 * subtracting keeps the long difference from overflowing an int.
	 */
	@Override
	public int compareTo(GoodsSalesDetail another) {
		if (another.getCtime() > this.ctime) {
			return 1;
		} else if (another.getCtime() < this.ctime) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * The group key is monthSeq. While monthSeq is left at its default of 0, every record falls
	 * into the same group.
	 */
	@Override
	protected int getIgroup() {
		return monthSeq;
	}
}
