/*
 * Integer codes for three app pages, as named by their comments.
 */
package com.gym.util;

public class PagePath {
	//课程预约
	public static final int COURSE_SUBSCRIBE = 100001;
	//身体检测
	public static final int BODY_TEST = 100002;
	//搜索教练
	public static final int WORKMAN_FILTER = 100003;
	
}
