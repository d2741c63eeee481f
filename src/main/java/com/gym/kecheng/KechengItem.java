/*
 * One entry of a course list: curid and lesid ids, a display name and image, a lesson_count, a
 * difficulty, a duration and remaining_days. It is a plain holder with only the default
 * constructor and is filled through its setters. Every int starts at 0 and every string at null,
 * which is what a reader sees for any value that was never set.
 */
package com.gym.kecheng;

/**
 * 课程列表（courseList）中的一项。
 */
public class KechengItem {
    private int curid = 0;
    private int lesid = 0;
    private String name = null;
    private String image = null;
    private int lesson_count = 0;
    private int difficulty = 0;
    private int duration = 0;
    /**
     * remaining_days is a plain int; nothing here keeps it at or above zero.
     */
    private int remaining_days = 0;

    public int getCurid() {
        return curid;
    }

    public void setCurid(int curid) {
        this.curid = curid;
    }

    public int getLesid() {
        return lesid;
    }

    public void setLesid(int lesid) {
        this.lesid = lesid;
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

    public int getLesson_count() {
        return lesson_count;
    }

    public void setLesson_count(int lesson_count) {
        this.lesson_count = lesson_count;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(int remaining_days) {
        this.remaining_days = remaining_days;
    }
}
