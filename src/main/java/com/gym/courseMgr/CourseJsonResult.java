/*
 * Wraps a Course list in an HttpResponse; the getter returns a new empty list while none is set,
 * so callers need no null check.
 */
package com.gym.courseMgr;

import com.gym.courseSubscribe.Course;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class CourseJsonResult extends HttpResponse {
	
	private List<Course> plList = null;

	public List<Course> getPlList() {
		return plList == null ? new ArrayList<Course>() : plList;
	}

	public void setPlList(List<Course> plList) {
		this.plList = plList;
	}
	
}
