/*
 * Carries one calendar cell's state: a timestamp in seconds, a show flag and a selected flag. All
 * of them default to zero or false, so a new cell starts as an unselected blank.
 */
package com.gym.calendar;

/**
 * 日历中的一格：时间戳（秒），show为false时是月初补位的空白格
 */
public class ICalendarDate {
    private long timeStamp = 0;
    private boolean show = false;
    private boolean selected = false;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
