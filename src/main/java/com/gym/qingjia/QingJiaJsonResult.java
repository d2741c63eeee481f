/*
 * Response type holding QingJia records; getRestList lazily creates and keeps an empty list, so it
 * never returns null.
 */
package com.gym.qingjia;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class QingJiaJsonResult extends HttpResponse{

	private List<QingJia> restList = null;

	public List<QingJia> getRestList() {
		if (restList == null) {
			restList = new ArrayList<QingJia>();
		}
		return restList;
	}

	public void setRestList(List<QingJia> restList) {
		this.restList = restList;
	}

}
