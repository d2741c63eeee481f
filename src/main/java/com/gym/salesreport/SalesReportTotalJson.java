/*
 * Response body extending HttpResponse that carries a list of SalesReportTotal entries keyed as
 * orderTypeTotal.
 */
package com.gym.salesreport;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class SalesReportTotalJson extends HttpResponse {

    /**交易类型统计列表*/
    private List<SalesReportTotal> orderTypeTotal = null;

    public List<SalesReportTotal> getOrderTypeTotal() {
        // A missing list yields a new empty list on each call, so callers can iterate without a
        // null check, but anything added to that list is not kept.
        if (null == orderTypeTotal) {
            return new ArrayList<SalesReportTotal>();
        } else {
            return orderTypeTotal;
        }
    }

    public void setOrderTypeTotal(List<SalesReportTotal> orderTypeTotal) {
        this.orderTypeTotal = orderTypeTotal;
    }
}
