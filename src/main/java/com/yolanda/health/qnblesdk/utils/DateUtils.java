package com.yolanda.health.qnblesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 到今天的周岁；生日为空或在今天之后时为 -1 */
    public static int getAge(Date birthday) {
        if (birthday == null) return -1;
        final Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        final Calendar now = Calendar.getInstance();
        if (birth.after(now)) return -1;
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** 今天往前 age 年的同一天 */
    public static Date birthdayForAge(int age) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }

    public static String format(Date date) {
        return date == null ? "null" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
