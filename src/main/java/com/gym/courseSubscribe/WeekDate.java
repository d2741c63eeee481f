package com.gym.courseSubscribe;

/**
 * 周选择条中的一天：秒级时间戳与是否选中。
 */
public class WeekDate {
    private long timeStamp = 0;
    private boolean selected = false;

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
