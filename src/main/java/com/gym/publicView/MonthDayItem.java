/*
 * Pairs a day's timestamp with a selected flag as plain mutable fields with no checks. The empty
 * constructor leaves them at 0 and false, and the other constructor sets both at once.
 */
package com.gym.publicView;

/**
 * 日期滚轮中的一天：该天开始的时间戳（秒）及是否选中
 */
public class MonthDayItem {
    private long timeStamp = 0;
    private boolean selected = false;

    public MonthDayItem() {
    }

    public MonthDayItem(long timeStamp, boolean selected) {
        this.timeStamp = timeStamp;
        this.selected = selected;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
