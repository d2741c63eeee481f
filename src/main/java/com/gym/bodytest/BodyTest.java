/*
 * Holds one body test record as plain mutable state. The date is counted in seconds, and the
 * weight and image are set separately. Every field stays zero or null until its setter runs.
 */
package com.gym.bodytest;

/**
 * One entry of a member's body test timeline: test date, weight and image.
 */
public class BodyTest {
    private long date = 0;//体测时间(秒)
    private float weight = 0;//体重
    private String image = null;//体测图片

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
