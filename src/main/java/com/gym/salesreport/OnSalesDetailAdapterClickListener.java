/*
 * Callback that receives the SalesDetail of an item when it is clicked.
 */
package com.gym.salesreport;

public interface OnSalesDetailAdapterClickListener {

	/**
	 * 点击子项
	 * @param saleDetail
	 */
	public void onItemClick(SalesDetail saleDetail);

}
