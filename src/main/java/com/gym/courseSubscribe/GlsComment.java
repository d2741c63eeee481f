/*
 * Holds one member's rating: a member id, a star count and an optional text description. Values
 * are zero or null until set, and no range is checked on the star value.
 */
package com.gym.courseSubscribe;

/**
 * 会员对一节团课/训练营的评价。
 */
public class GlsComment {
    private int member_id = 0;
    private int star = 0;
    private String description = null;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
