/*
 * Holds one member's details for a course as a plain bean. It covers identity and contact fields
 * (id, name, image, sex, phone), the numeric values payment, kcal, cuid and card_id, a sign_time
 * stored as a long, an attendance record and a list of comments. The no-argument constructor
 * leaves every number at 0 and every reference at null. The five-argument constructor fills only
 * the identity and contact fields, so the rest keep those defaults until their setters are called.
 * Getters and setters read and write the fields directly with no checks, so getComments hands out
 * the stored ArrayList itself, and a caller that changes it changes this member's comments.
 */
package com.gym.courseSubscribe;

import java.util.ArrayList;

public class TcMembers {
    private int member_id = 0;
    private String member_name = null;
    private String member_image = null;
    private int member_sex = 0;
    private String member_phone = null;
    private int payment = 0;
    private int kcal = 0;
    private int cuid = 0;
    private int card_id = 0;
    /**
     * Kept as a long, unlike the other numbers, so values beyond int range fit.
     */
    private long sign_time = 0;
    /**
     * Both of these stay null until their setters run, so callers of the getters must handle null.
     */
    private TcMemberAttendances tcMemberAttendances = null;
    private ArrayList<GlsComment> comments = null;

    public TcMembers() {
        super();
    }

    public TcMembers(int member_id, String member_name, String member_image, int member_sex,
                     String member_phone) {
        super();
        this.member_id = member_id;
        this.member_name = member_name;
        this.member_image = member_image;
        this.member_sex = member_sex;
        this.member_phone = member_phone;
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

    public TcMemberAttendances getTcMemberAttendances() {
        return tcMemberAttendances;
    }

    public void setTcMemberAttendances(TcMemberAttendances tcMemberAttendances) {
        this.tcMemberAttendances = tcMemberAttendances;
    }

    public ArrayList<GlsComment> getComments() {
        return comments;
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

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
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
}
