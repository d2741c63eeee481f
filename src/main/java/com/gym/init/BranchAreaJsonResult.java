/*
 * Response body for the branch-area list: the HttpResponse fields plus areaList, which is null
 * until set.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

import java.util.List;

public class BranchAreaJsonResult extends HttpResponse {

	
	/**
	 * 场馆分区列表
	 */
	private List<BranchArea> areaList = null;
	
	
	public List<BranchArea> getAreaList() {
		return areaList;
	}
	public void setAreaList(List<BranchArea> areaList) {
		this.areaList = areaList;
	}
}
