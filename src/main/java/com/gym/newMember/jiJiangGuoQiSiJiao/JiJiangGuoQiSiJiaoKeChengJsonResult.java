/*
 * Holds the course list from an HTTP response. getList returns null when no list was set, so
 * callers must check for it.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao;

import com.gym.util.HttpResponse;

import java.util.List;

public class JiJiangGuoQiSiJiaoKeChengJsonResult extends HttpResponse {

	private List<JiJiangGuoQiSiJiaoKeCheng> list = null;

	public List<JiJiangGuoQiSiJiaoKeCheng> getList() {
		return list;
	}

	public void setList(List<JiJiangGuoQiSiJiaoKeCheng> list) {
		this.list = list;
	}
}
