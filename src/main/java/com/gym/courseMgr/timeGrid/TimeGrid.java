/*
 * A start and end pair in seconds, both zero by default. The duration is derived on each call
 * instead of being stored.
 */
package com.gym.courseMgr.timeGrid;

/**
 * 一段时间格：开始与结束均为秒级时间戳。
 */
public class TimeGrid {
    private long startTimestamp = 0;
    private long endTimestamp = 0;

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * 时长（秒），即结束减开始。
     */
    public long getDuration() {
        // No ordering is enforced, so an end before the start gives a negative result. Start 3600
        // and end 5400 give 1800.
        return endTimestamp - startTimestamp;
    }
}
