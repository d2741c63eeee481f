/*
 * A plain mutable record of one private training schedule entry. It links a member, a coach, a
 * subs_coach_id, a branch, an area and a reservation through integer ids. Every id defaults to
 * zero and the name defaults to null, so zero can only mean unset by convention. Start and end are
 * in seconds, and nothing here checks that end follows start.
 */
package com.gym.courseSubscribe;

/**
 * 私教课程日程（plList 中的一项）；时间为秒级时间戳。
 */
public class SiJiaoBean {
    private int pl_id = 0;
    private int member_id = 0;
    private String name = null;
    private int coach_id = 0;
    /**
     * Kept apart from coach_id. Both may carry values, and this class never compares or merges
     * them.
     */
    private int subs_coach_id = 0;
    private int branch_id = 0;
    private int area_id = 0;
    private int reserve_id = 0;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so 3600
     * becomes 3600000.
     */
    private long start_time = 0;
    private long end_time = 0;
    /**
     * The status code is stored exactly as received. This class gives no meaning to any of its
     * values.
     */
    private int status = 0;

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public int getSubs_coach_id() {
        return subs_coach_id;
    }

    public void setSubs_coach_id(int subs_coach_id) {
        this.subs_coach_id = subs_coach_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getReserve_id() {
        return reserve_id;
    }

    public void setReserve_id(int reserve_id) {
        this.reserve_id = reserve_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
