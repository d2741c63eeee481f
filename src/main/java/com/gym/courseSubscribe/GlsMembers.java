/*
 * Holds one member entry for a group lesson, with plain getters and setters: identity and contact
 * data, sign-in time and status, payment, calories burned and a list of comments. The
 * seven-argument constructor fills the identity and sign-in fields. It leaves cuid, card_id,
 * cpm_id, payment and kcal at 0 and comments null.
 */
package com.gym.courseSubscribe;

import java.util.ArrayList;

public class GlsMembers {

    private int member_id = 0; // 用户id
    private int cuid = 0;
    private int card_id = 0;
    private int cpm_id = 0;
    private String member_name = null; // 用户名称
    private String member_image = null; // 用户头像
    private int member_sex = 0; // 性别
    private String member_phone = null; // 用户手机号
    private int payment = 0;
    private int kcal = 0; // 消耗卡路里
    private long sign_time = 0; // 签到时间戳
    private int status = 0; // 签到状态

    /**
     * Leaves every field at its default, to be filled in through the setters.
     */
    public GlsMembers(){}

    public GlsMembers(int member_id, String member_name, String member_image, int member_sex,
                            String member_phone, long sign_time, int status) {

        this.member_id = member_id;
        this.member_name = member_name;
        this.member_image = member_image;
        this.member_sex = member_sex;
        this.member_phone = member_phone;
        this.sign_time = sign_time;
        this.status = status;

    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
    }

    public int getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(int member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private ArrayList<GlsComment> comments = null; // 评论列表

    public ArrayList<GlsComment> getComments() {
        // Never returns null. With no list set it gives a new empty list that is not kept, so
        // items added to it are lost; use setComments to attach a list.
        return null == comments ? new ArrayList<GlsComment>() : comments;
    }

    public void setComments(ArrayList<GlsComment> comments) {
        this.comments = comments;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getCuid() {
        return cuid;
    }

    public void setCuid(int cuid) {
        this.cuid = cuid;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getCpm_id() {
        return cpm_id;
    }

    public void setCpm_id(int cpm_id) {
        this.cpm_id = cpm_id;
    }
}
