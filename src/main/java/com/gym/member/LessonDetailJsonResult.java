/*
 * Response wrapper that pairs one private-lesson order with its detail items, on top of the fields
 * HttpResponse holds.
 */
package com.gym.member;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailJsonResult extends HttpResponse {
	
    private MemberPrivateLesson order = null;
    private List<PrivateLessonDetailItem> detail = null;
    
	public MemberPrivateLesson getOrder() {
		return order;
	}
	public void setOrder(MemberPrivateLesson order) {
		this.order = order;
	}
	/**
	 * Gives a new empty list when no detail was set, so callers can loop without a null check.
	 * getOrder may still return null.
	 */
	public List<PrivateLessonDetailItem> getDetail() {
		if(detail==null){
			return new ArrayList<PrivateLessonDetailItem>();
		}
		return detail;
	}
	public void setDetail(List<PrivateLessonDetailItem> detail) {
		this.detail = detail;
	}
    
    
}
