/*
 * Describes one private-lesson course row: pl_id, the club, branch and coach it belongs to, a
 * title, a duration and a status. The three static methods hand off to CourseListDbHelper and
 * return the full list, a SparseArray of whole records or a SparseArray of strings. Screens pick
 * the shape they need without querying the store themselves.
 */
package com.gym.init;

import android.util.SparseArray;
import java.util.ArrayList;

/**
 * 私教课程
 */
public class CourseList {

	private int pl_id = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private int coach_id = 0;
	private String title = null;
	/**
	 * duration and status are raw ints; their unit and codes are set by whatever fills them, not
	 * here.
	 */
	private int duration = 0;
	private int status = 0;

	public CourseList() {
	}

	public CourseList(int pl_id, int club_id, int branch_id, int coach_id, String title, int duration, int status) {
		this.pl_id = pl_id;
		this.club_id = club_id;
		this.branch_id = branch_id;
		this.coach_id = coach_id;
		this.title = title;
		this.duration = duration;
		this.status = status;
	}

	public static ArrayList<CourseList> getAllCourses() {
		return CourseListDbHelper.getAllCourses();
	}

	public static SparseArray<CourseList> getCourseListMapping() {
		return CourseListDbHelper.getCourseListMapping();
	}

	public static SparseArray<String> getCourseNameMapping() {
		return CourseListDbHelper.getCourseNameMapping();
	}

	public int getPl_id() {
		return pl_id;
	}

	public void setPl_id(int pl_id) {
		this.pl_id = pl_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
