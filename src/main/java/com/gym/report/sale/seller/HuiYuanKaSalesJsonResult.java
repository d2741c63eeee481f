/*
 * Response wrapper that carries a list of sales-detail rows on top of HttpResponse. Its getter
 * returns a fresh empty list instead of null when no list was set.
 */
package com.gym.report.sale.seller;

import com.gym.salesreport.SalesDetail;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class HuiYuanKaSalesJsonResult extends HttpResponse{

	private List<SalesDetail> orderList = null;		//销售明细
	
	public List<SalesDetail> getOrderList() {return orderList == null ? new ArrayList<SalesDetail>() : orderList;}
	public void setOrderList(List<SalesDetail> orderList) {this.orderList = orderList;}
	
}
