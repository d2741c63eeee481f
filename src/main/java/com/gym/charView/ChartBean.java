/*
 * A plain holder for one day of chart data. Fields stay null or zero until the setters fill them,
 * and nothing checks the date string's format.
 */
package com.gym.charView;

/**
 * 图表接口返回的一天的数据：日期(yyyy-MM-dd)、数量、金额
 */
public class ChartBean {
	private String date;
	private int count;
	private float amount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
