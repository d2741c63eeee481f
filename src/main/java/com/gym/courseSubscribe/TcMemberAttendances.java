/*
 * Pairs a member id with a status code. The rule about status 2 is not applied here, so callers
 * counting sign-ins must skip those records themselves.
 */
package com.gym.courseSubscribe;

/**
 * 训练营会员的签到记录；status 为 2 的记录不算签到。
 */
public class TcMemberAttendances {
    private int member_id = 0;
    private int status = 0;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
