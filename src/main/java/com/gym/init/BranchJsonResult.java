/*
 * Branch list reply: the HttpResponse fields plus the Branch entries and a serviceTime value.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店列表json解析
 */
public class BranchJsonResult extends HttpResponse {

	/**
	 * Starts as an empty list so callers can iterate when nothing was set, though setBranchList
	 * can still store null here.
	 */
	private List<Branch> branchList = new ArrayList<Branch>();
	private long serviceTime = 0;

	public List<Branch> getBranchList() {
		return branchList;
	}

	public void setBranchList(List<Branch> branchList) {
		this.branchList = branchList;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}
}
