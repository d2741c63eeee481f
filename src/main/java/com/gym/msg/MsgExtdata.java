/*
 * Holds the extra data attached to a push message: a home-screen title, ids for a coach, a private
 * lesson, a reservation, a group class and a training camp, plus a start and end time. Every field
 * has a plain getter and setter with no checks.
 */
package com.gym.msg;

/**
 * 推送消息的附加数据（Msg.extdata 的 JSON）
 */
public class MsgExtdata {

    private String home_title = null;//首页显示的标题

    private int coach_id = 0;
    private int pl_id = 0;//私教课
    /**
     * start_time and end_time are stored as given. Nothing here checks that end_time is not before
     * start_time or fixes a unit for either.
     */
    private long start_time = 0;
    private long end_time = 0;
    private int reserve_id = 0;
    private int gls_id = 0;//团课
    private int tcsd_id = 0;//训练营

    public String getHome_title() {
        return home_title;
    }

    public void setHome_title(String home_title) {
        this.home_title = home_title;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getReserve_id() {
        return reserve_id;
    }

    public void setReserve_id(int reserve_id) {
        this.reserve_id = reserve_id;
    }

    public int getGls_id() {
        return gls_id;
    }

    public void setGls_id(int gls_id) {
        this.gls_id = gls_id;
    }

    public int getTcsd_id() {
        return tcsd_id;
    }

    public void setTcsd_id(int tcsd_id) {
        this.tcsd_id = tcsd_id;
    }
}
