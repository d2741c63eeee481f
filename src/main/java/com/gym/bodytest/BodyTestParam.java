/*
 * A mutable pair of a body-test parameter id and its value held as a string.
 */
package com.gym.bodytest;

public class BodyTestParam {
    /**
     * Starts at 0 and val at null when the no-argument constructor is used.
     */
    private int pi_id = 0;//体测参数id
    private String val = null;//参数对应值

    public BodyTestParam() {
    }

    public BodyTestParam(int pi_id, String val) {
        this.pi_id = pi_id;
        this.val = val;
    }

    public int getPi_id() {
        return pi_id;
    }

    public void setPi_id(int pi_id) {
        this.pi_id = pi_id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
