/*
 * Wraps one of three course beans (private, group and camp sessions, going by their names) in a
 * single type, so that a mixed list can be sorted by start time and read through one set of
 * fields. Each typed constructor copies the coach, substitute coach, branch, times and status from
 * its bean into flat fields. It also keeps the bean itself for later access. `keChengType` records
 * which bean was used. `compareTo` then orders wrappers by the copied `start_time`.
 */
package com.gym.courseSubscribe;

public class AllKeChengBean  implements Comparable<AllKeChengBean> {
    /**
     * 1, 2 or 3 is set by the SiJiaoBean, TuankeBean or XunLianYingBean constructor in turn; the
     * no-arg constructor leaves 0, which matches none of the beans.
     */
    private int keChengType = 0;

    private int coach_id = 0;
    /**
     * Only the SiJiaoBean constructor fills this from its bean; the other two constructors set it
     * to 0.
     */
    private int subs_coach_id = 0;
    private int branch_id = 0;
    private long start_time = 0;
    private long end_time = 0;

    private int status = 0;

    /**
     * Each typed constructor sets exactly one of these three and leaves the other two null; the
     * setters change them without touching keChengType, so the two can drift apart.
     */
    private SiJiaoBean siJiaoBean = null;
    private TuankeBean tuankeBean = null;
    private XunLianYingBean xunLianYingBean = null;

    public AllKeChengBean(){
    }
    /**
     * The fields are copied once here, so later changes to the wrapped bean do not show up in the
     * flat getters; a null argument throws NullPointerException on the first getter call.
     */
    public AllKeChengBean(SiJiaoBean siJiaoBean){
        this.siJiaoBean = siJiaoBean;
        this.keChengType = 1;
        this.coach_id = siJiaoBean.getCoach_id();
        this.subs_coach_id = siJiaoBean.getSubs_coach_id();
        this.branch_id = siJiaoBean.getBranch_id();
        this.start_time = siJiaoBean.getStart_time();
        this.end_time = siJiaoBean.getEnd_time();
        this.status = siJiaoBean.getStatus();
    }
    public AllKeChengBean(TuankeBean tuankeBean){
        this.tuankeBean = tuankeBean;
        this.keChengType = 2;
        this.coach_id = tuankeBean.getCoach_id();
        this.subs_coach_id = 0;
        this.branch_id = tuankeBean.getBranch_id();
        this.start_time = tuankeBean.getStart_time();
        this.end_time = tuankeBean.getEnd_time();
        this.status = tuankeBean.getStatus();
    }

    public AllKeChengBean(XunLianYingBean xunLianYingBean){
        this.xunLianYingBean = xunLianYingBean;
        this.keChengType = 3;
        this.coach_id = xunLianYingBean.getCoach_id();
        this.subs_coach_id = 0;
        this.branch_id = xunLianYingBean.getBranch_id();
        this.start_time = xunLianYingBean.getStart_time();
        this.end_time = xunLianYingBean.getEnd_time();
        this.status = xunLianYingBean.getStatus();
    }

    public int getKeChengType() {
        return keChengType;
    }

    /**
     * Changing the type does not swap or clear the stored bean references.
     */
    public void setKeChengType(int keChengType) {
        this.keChengType = keChengType;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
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

    public SiJiaoBean getSiJiaoBean() {
        return siJiaoBean;
    }

    public void setSiJiaoBean(SiJiaoBean siJiaoBean) {
        this.siJiaoBean = siJiaoBean;
    }

    public TuankeBean getTuankeBean() {
        return tuankeBean;
    }

    public void setTuankeBean(TuankeBean tuankeBean) {
        this.tuankeBean = tuankeBean;
    }

    public XunLianYingBean getXunLianYingBean() {
        return xunLianYingBean;
    }

    public void setXunLianYingBean(XunLianYingBean xunLianYingBean) {
        this.xunLianYingBean = xunLianYingBean;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /*
    * 课程按开始时间升序排列
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
    @Override
    public int compareTo(AllKeChengBean another) {
        // Uses comparisons rather than subtracting the longs, so no overflow can flip the sign;
        // for example 100 against 200 returns -1, and equal start times return 0, whatever the
        // type.
        if(another.getStart_time() > this.start_time){
            return -1;
        }else if(another.getStart_time() < this.start_time){
            return 1;
        }
        return 0;
    }
}
