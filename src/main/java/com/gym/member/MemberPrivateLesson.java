/*
 * Course plus one unFinishCount value, which stays 0 until set.
 */
package com.gym.member;

import com.gym.courseSubscribe.Course;

/**
 * 会员私教课订单（getMemberPrivateLessonDetails 的 order），在 Course 之外带未上课节数
 */
public class MemberPrivateLesson extends Course {
	private int unFinishCount = 0;//未上课节数

	public int getUnFinishCount() {
		return unFinishCount;
	}

	public void setUnFinishCount(int unFinishCount) {
		this.unFinishCount = unFinishCount;
	}
}
