/*
 * A callback that receives the timestamp, in seconds, of a tapped calendar day.
 */
package com.gym.calendar;

public interface OnICalendarDateChangeListener {
    void onDateChg(long timestamp);
}
