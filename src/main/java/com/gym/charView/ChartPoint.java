/*
 * Pairs one day's count and amount with a pixel position. The point field is public and starts
 * null, so it must be assigned before anything reads its x or y.
 */
package com.gym.charView;

/**
 * 图表上的一个点：日期、数量或金额，以及换算后的坐标
 */
public class ChartPoint {
	private String date;
	private int count;
	private float amount;
	public IPoint point;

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

	public void setPoint(IPoint point) {
		this.point = point;
	}
}
