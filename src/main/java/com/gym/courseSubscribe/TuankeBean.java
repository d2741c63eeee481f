/*
 * A mutable record for one scheduled group class. It joins two ids, a coach, a branch and an area
 * with a time window, head counts, a status and a QR code string. Every number starts at zero and
 * every string at null, so a missing value cannot be told apart from a real zero. Nothing here
 * ties the counts together or checks the time window.
 */
package com.gym.courseSubscribe;

/**
 * 团课日程（glList 中的一项，或团课详情的 glSchedule）；时间为秒级时间戳。
 */
public class TuankeBean {
    /**
     * gls_id and gl_id are separate fields and neither is derived from the other, so a lookup must
     * pick the right one.
     */
    private int gls_id = 0;
    private int gl_id = 0;
    private int coach_id = 0;
    private int branch_id = 0;
    private int area_id = 0;
    /**
     * Both times are in seconds, so end minus start is the class length. For example, 3600 and
     * 7200 give 3600 seconds.
     */
    private long start_time = 0;
    private long end_time = 0;
    private String remark = null;
    /**
     * apply_count is not capped by max_count here. Any capacity test, such as 20 applied of 20
     * allowed, belongs to the caller.
     */
    private int apply_count = 0;
    private int max_count = 0;
    /**
     * sign_count is stored independently of apply_count and is never checked against it.
     */
    private int sign_count = 0;
    private int status = 0;
    /**
     * Kept as a raw string; null means none was set.
     */
    private String qrcode = null;

    public int getGls_id() {
        return gls_id;
    }

    public void setGls_id(int gls_id) {
        this.gls_id = gls_id;
    }

    public int getGl_id() {
        return gl_id;
    }

    public void setGl_id(int gl_id) {
        this.gl_id = gl_id;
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
