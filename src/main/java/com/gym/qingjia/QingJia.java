/*
 * Holds one rest record whose dates (yyyy-MM-dd) and times (HH:mm) are kept as strings, and turns
 * them into timestamps. getQingJiaList expands a multi-day record into one entry per day, each
 * carrying only that day's start and end moments. compareTo orders records by their start date and
 * time, latest first.
 */
package com.gym.qingjia;

import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

public class QingJia implements Comparable<QingJia>{

    private int rest_id=0;
    private int club_id=0;
    private int branch_id=0;
    private int coach_id=0;
    private String start_date=null;
    private String end_date=null;
    private String start_time=null;
    private String end_time=null;
    private int status=0;

    //当天的开始时间戳
    private long dayStartTimestamp=0;

    //当天的结束时间戳
    private long dayEndTimestamp=0;

    public int getRest_id() {
        return rest_id;
    }

    public void setRest_id(int rest_id) {
        this.rest_id = rest_id;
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

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDayStartTimestamp() {
        return dayStartTimestamp;
    }

    public void setDayStartTimestamp(long dayStartTimestamp) {
        this.dayStartTimestamp = dayStartTimestamp;
    }

    public long getDayEndTimestamp() {
        return dayEndTimestamp;
    }

    public void setDayEndTimestamp(long dayEndTimestamp) {
        this.dayEndTimestamp = dayEndTimestamp;
    }

    /**
     * 获取请假开始日期的时间戳的当天的开始时间的时间戳
     * 请假开始日期的时间戳的当天的开始时间为 00:00
     */
    public long getStartDateTimeStamp(){
        // Parses start_date, then snaps the result to that day's start again through
        // getDayStartTimestamp.
        long startDate= DateHelper.dateFormatString2Timestamp(start_date,"yyyy-MM-dd");
        startDate=DateHelper.getDayStartTimestamp(startDate);
        return startDate;
    }

    /**
     * 获取请假结束日期的时间戳的当天的开始时间的时间戳
     * 请假结束日期的时间戳的当天的开始时间为 00:00
     */
    public long getEndDateTimestamp(){
        long endDate= DateHelper.dateFormatString2Timestamp(end_date,"yyyy-MM-dd");
        endDate=DateHelper.getDayStartTimestamp(endDate);
        return endDate;
    }

    /**
     * 获取当前请假的每天的时间
     */
    public ArrayList<QingJia> getQingJiaList(){
        long startDate= getStartDateTimeStamp();
        long endDate= getEndDateTimestamp();

        // The day count is the gap in whole days plus one. A start on day D and an end on D+2 give
        // 2*86400/86400+1 = 3 entries, and the same day gives 1. An end date before the start date
        // gives 0 or fewer, so the loop adds nothing.
        int days=(int)(endDate-startDate)/(24*3600)+1;

        ArrayList<QingJia> qingJiaList=new ArrayList<>();
        QingJia qingJia=null;
        for(int i=0;i<days;i++){
            // Each day steps a fixed 86400 seconds from the start day, and the same start_time and
            // end_time are applied to that day's date.
            long dayStartTimeStamp=i*24*3600+startDate;
            String dayStartDateTimeFormat=DateHelper.timestampFormat(dayStartTimeStamp,"yyyy-MM-dd")+" "+start_time;
            String dayEndDateTimeFormat=DateHelper.timestampFormat(dayStartTimeStamp,"yyyy-MM-dd")+" "+end_time;
            long dayStartTimestamp= DateHelper.dateFormatString2Timestamp(dayStartDateTimeFormat,"yyyy-MM-dd HH:mm");
            long dayEndTimestamp=DateHelper.dateFormatString2Timestamp(dayEndDateTimeFormat,"yyyy-MM-dd HH:mm");
            // The new entries set only the two day timestamps; ids, dates, times and status keep
            // their default values.
            qingJia=new QingJia();
            qingJia.setDayStartTimestamp(dayStartTimestamp);
            qingJia.setDayEndTimestamp(dayEndTimestamp);
            qingJiaList.add(qingJia);
        }
        return qingJiaList;
    }


    @Override
    public int compareTo(QingJia another) {
        String dateTimeFormat1=start_date+" "+start_time;
        long startDate1=DateHelper.dateFormatString2Timestamp(dateTimeFormat1,"yyyy-MM-dd HH:mm");
        String dateTimeFormat2=another.getStart_date()+" "+another.getStart_time();
        long startDate2=DateHelper.dateFormatString2Timestamp(dateTimeFormat2,"yyyy-MM-dd HH:mm");
        // Returns 1 when another starts later, so a sort places later starts before earlier ones.
        // Equal starts compare as 0.
        int ret=startDate2>startDate1?1:(startDate2==startDate1?0:-1);
        return ret;
    }
}
