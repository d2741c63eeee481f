/*
 * Holds one group lesson record plus a UI selection flag, and forwards save, load and delete to
 * TuanKeLessonDbHelper so callers can work with stored lessons through this class.
 * getGroupLessonsName builds a gl_id-to-name map from every stored lesson, whatever its status.
 */
package com.gym.init;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class TuanKeLesson {
    private int gl_id = 0; //团课id
    private int club_id = 0;
    private int branch_id = 0;
    private String name = null; // 团课名称
    private String image = null; // 团课图片
    private int duration = 0;
    private int status = 0;
    private boolean selected = false;


    /**
     * Used by TuanKeLessonDbHelper.fromCursor to rebuild a row; selected keeps its false default.
     */
    public TuanKeLesson(int gl_id, int club_id, int branch_id, String name, String image, int duration, int status) {
        this.gl_id = gl_id;
        this.club_id = club_id;
        this.branch_id = branch_id;
        this.name = name;
        this.image = image;
        this.duration = duration;
        this.status = status;
    }

    /**
     * Leaves every field at its default: 0 for ids and numbers, null for strings, false for
     * selected.
     */
    public TuanKeLesson() {
    }



    public static void save(List<TuanKeLesson> tuanKeLessons)
    {
        // Replaces all stored lessons; passing an empty list clears the table.
        TuanKeLessonDbHelper.save(tuanKeLessons);
    }

    public static SparseArray<TuanKeLesson> getTuanKeLesssonArray() {
        // Map keyed by gl_id, built by the helper from a fresh read of the table on each call.
        return TuanKeLessonDbHelper.getTuanKeLesssonArray();
    }

    public static ArrayList<TuanKeLesson> getAllTuanKeLessons()
    {
        return TuanKeLessonDbHelper.getAllTuanKeLessons();
    }


    public static SparseArray<String> getGroupLessonsName()
    {
        // Keys are gl_id; if two stored lessons share a gl_id, the one read later overwrites the
        // earlier name.
        SparseArray<String> groupLessonNames = new SparseArray<>();
        ArrayList<TuanKeLesson> tuanKeLessons = TuanKeLesson.getAllTuanKeLessons();
        for(TuanKeLesson tuanKeLesson : tuanKeLessons)
        {
            groupLessonNames.put(tuanKeLesson.gl_id, tuanKeLesson.getName());
        }

        return groupLessonNames;
    }

    public static void delete(){
        // Clears all stored lessons without dropping the table.
        TuanKeLessonDbHelper.delete();
    }

    public int getGl_id() {
        return gl_id;
    }

    public void setGl_id(int gl_id) {
        this.gl_id = gl_id;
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
