/*
 * Holds one row of the goods sales summary: for a single order_type, the number of transactions
 * and their total amount, both starting at zero.
 */
package com.gym.report.sale.goods;

/**
 * 商品销售统计：按交易类型汇总
 */
public class GoodsForm {

	/**交易类型*/
	private int order_type = 0;

	/**数目*/
	private int count = 0;

	/**金额*/
	private float amount = 0;

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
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
