/*
 * Wraps the count-list response; getSmcList returns a new empty list instead of null, so callers
 * can iterate without a null check.
 */
package com.gym.salesDistribute;

import com.gym.util.HttpResponse;

import java.util.ArrayList;

public class SalesCountJsonResult extends HttpResponse {

    private ArrayList<SalesCount> smcList = null;

    public ArrayList<SalesCount> getSmcList() {
        return smcList == null ? new ArrayList<SalesCount>() : smcList;
    }

    public void setSmcList(ArrayList<SalesCount> smcList) {
        this.smcList = smcList;
    }
}
