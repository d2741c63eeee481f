/*
 * Plain holder for one order type's order count and paid amount, all defaulting to zero, with a
 * getter and setter for each field.
 */
package com.gym.report.sale.coach;

public class CoachSaleReportOrderTypeTotal {
	private int order_type = 0;
	private int order_count = 0;
	private float pay_amount = 0;
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public int getOrder_count() {
		return order_count;
	}
	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}
	public float getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
}
