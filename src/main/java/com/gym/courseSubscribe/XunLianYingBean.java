/*
 * A mutable record for one training camp schedule entry. It mirrors the group class record:
 * tcsd_id and tc_id, a coach, a branch and an area, a start and end in seconds, head counts, a
 * status and a QR code string. Numbers default to zero and strings to null, so an absent field
 * reads as zero. No field is validated or derived from another, and counts and times are taken as
 * given.
 */
package com.gym.courseSubscribe;

/**
 * 训练营日程（tcList 中的一项，或训练营详情的 tcScheduleDetail）；时间为秒级时间戳。
 */
public class XunLianYingBean {
    /**
     * tcsd_id and tc_id are distinct ints; setting one never updates the other.
     */
    private int tcsd_id = 0;
    private int tc_id = 0;
    private int coach_id = 0;
    private int branch_id = 0;
    private int area_id = 0;
    /**
     * Seconds, so multiply by 1000 for millisecond APIs; a start of 1800 becomes 1800000.
     */
    private long start_time = 0;
    private long end_time = 0;
    private String remark = null;
    /**
     * The three counts are independent. Nothing stops apply_count or sign_count from exceeding
     * max_count, so comparisons such as 15 of 12 must be handled where they are shown.
     */
    private int apply_count = 0;
    private int max_count = 0;
    private int sign_count = 0;
    /**
     * The status code is kept as received, and this class attaches no meaning to any value.
     */
    private int status = 0;
    private String qrcode = null;

    public int getTcsd_id() {
        return tcsd_id;
    }

    public void setTcsd_id(int tcsd_id) {
        this.tcsd_id = tcsd_id;
    }

    public int getTc_id() {
        return tc_id;
    }

    public void setTc_id(int tc_id) {
        this.tc_id = tc_id;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public int getMax_count() {
        return max_count;
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }

    public int getSign_count() {
        return sign_count;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
