/*
 * Response payload for member details: the member record, coach and leave lists, and three strings
 * that the field comments mark as H5 data for calories, sports and physical tests. The list
 * getters put a new empty list in place of null, so callers can loop without null checks, but
 * items added to that substitute list are not stored. The strings and memberInfo may be null.
 */
package com.gym.member;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情
 */
public class DetailMemberInfo extends HttpResponse {
    private String h5Kcal = null;//h5的卡路里
    private String h5Sports = null;//h5的运动数据
    private List<GymCoach> coachs = null;
    private List<MemberLeaves> leaves = null;//请假信息
    private GymMember memberInfo = null;//会员信息
    private String h5PhysicalTest = null;//h5的体测

    public String getH5Kcal() {
        return h5Kcal;
    }

    public void setH5Kcal(String h5Kcal) {
        this.h5Kcal = h5Kcal;
    }

    public String getH5Sports() {
        return h5Sports;
    }

    public void setH5Sports(String h5Sports) {
        this.h5Sports = h5Sports;
    }

    public String getH5PhysicalTest() {
        return h5PhysicalTest;
    }

    public void setH5PhysicalTest(String h5PhysicalTest) {
        this.h5PhysicalTest = h5PhysicalTest;
    }

    public List<GymCoach> getCoachs() {
        return null == coachs ? new ArrayList<GymCoach>() : coachs;
    }

    public void setCoachs(List<GymCoach> coachs) {
        this.coachs = coachs;
    }

    public List<MemberLeaves> getLeaves() {
        return null == leaves ? new ArrayList<MemberLeaves>() : leaves;
    }

    public void setLeaves(List<MemberLeaves> leaves) {
        this.leaves = leaves;
    }

    public GymMember getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(GymMember memberInfo) {
        this.memberInfo = memberInfo;
    }
}
