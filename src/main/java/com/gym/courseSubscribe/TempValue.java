/*
 * Holds mutable static date values shared by the week-date views.
 */
package com.gym.courseSubscribe;

import java.util.Calendar;

public class TempValue {
    /**
     * Starts at Calendar.SUNDAY (1) until a view overwrites it.
     */
    public static int DAY_OF_WEEK = Calendar.SUNDAY;
    public static int ICALENDAR_YEAR;
    public static int ICALENDAR_MONTH;
    public static int ICALENDAR_DAY_OF_MONTH;
}
