/*
 * Holds one training camp course plus a UI selection flag, and forwards save and load to
 * XunLianYingLessonDbHelper. Reads made through this class only see rows whose status is 1,
 * because the helper's query filters on that. getXlyLessionsName and getXunLianYingLesssonArray
 * are both built from that filtered list, keyed by tc_id.
 */
package com.gym.init;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class XunLianYingLesson
{
    private int tc_id = 0; //训练营课程id
    private int club_id = 0;
    private int branch_id = 0;
    private String name = null; // 课程名称
    private String image = null; // 课程图片
    private int duration = 0;
    private int lesson_count = 0;
    private int status = 0;
    private boolean selected = false;

    /**
     * Used by XunLianYingLessonDbHelper.fromCursor to rebuild a row; selected keeps its false
     * default.
     */
    public XunLianYingLesson(int tc_id, int club_id, int branch_id, String name, String image, int duration, int lesson_count, int status) {
        this.tc_id = tc_id;
        this.club_id = club_id;
        this.branch_id = branch_id;
        this.name = name;
        this.image = image;
        this.duration = duration;
        this.lesson_count = lesson_count;
        this.status = status;
    }

    /**
     * Leaves every field at its default: 0 for ids and counts, null for strings, false for
     * selected.
     */
    public XunLianYingLesson() {
    }

    public static void save(List<XunLianYingLesson> xunLianYingLessons)
    {
        // Replaces all stored courses; passing an empty list clears the table.
        XunLianYingLessonDbHelper.save(xunLianYingLessons);
    }

    public static SparseArray<XunLianYingLesson> getXunLianYingLesssonArray() {
        return XunLianYingLessonDbHelper.getXunLianYingLesssonArray();
    }

    public static ArrayList<XunLianYingLesson> getXunLianYingKeLessons()
    {
        // Returns only stored courses whose status is 1.
        return XunLianYingLessonDbHelper.getXunLianYingKeLessons();
    }

    public static SparseArray<String> getXlyLessionsName()
    {
        // Example: stored courses with tc_id 2 (status 1) and tc_id 4 (status 0) give a map
        // holding only key 2; a repeated tc_id keeps the name read last.
        SparseArray<String> lessonsNameArray = new SparseArray<>();
        ArrayList<XunLianYingLesson> lessons = getXunLianYingKeLessons();
        for(XunLianYingLesson lesson : lessons)
        {
            lessonsNameArray.put(lesson.getTc_id(), lesson.getName());
        }

        return lessonsNameArray;
    }

    public int getTc_id() {
        return tc_id;
    }

    public void setTc_id(int tc_id) {
        this.tc_id = tc_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public void setLesson_count(int lesson_count) {
        this.lesson_count = lesson_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
