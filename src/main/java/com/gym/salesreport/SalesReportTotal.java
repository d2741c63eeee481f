/*
 * Holds one line of the sales report summary. The line is keyed by transaction type or by card
 * type, and carries the sale count, fee, stored amount, actual income and the totals of days and
 * times. Every field starts at zero.
 */
package com.gym.salesreport;

/**
 * 销售报表统计项：按交易类型(type)或卡类型(card_type)汇总
 */
public class SalesReportTotal {

	/**交易类型*/
	private int type = 0;

	/**卡类型 0：储值卡，1：次卡，2：期限卡*/
	private int card_type = 0;

	/**数目*/
	private int count = 0;

	/**费用*/
	private float fee = 0;

	/**充值金额*/
	private float amount = 0;

	/**实际收入*/
	private float pay_amount = 0;

	/**天数*/
	private int days = 0;

	/**次数*/
	private int times = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 0 is both the default and the code for a stored-value card, so a card_type that was never
	 * set reads as a stored-value card.
	 */
	public int getCard_type() {
		return card_type;
	}

	public void setCard_type(int card_type) {
		this.card_type = card_type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
