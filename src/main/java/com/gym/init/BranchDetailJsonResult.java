/*
 * Response body for one branch's details: the HttpResponse fields plus branch, which is null until
 * set.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

public class BranchDetailJsonResult extends HttpResponse {

	/**
	 * 场馆详情
	 */
	private BranchDetail branch = null;

	public BranchDetail getBranch() {
		return branch;
	}

	public void setBranch(BranchDetail branch) {
		this.branch = branch;
	}
}
