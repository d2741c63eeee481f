/*
 * Holds one row of the server's per-seller count list: a seller id, that seller's member count and
 * a coach id, each zero until set.
 */
package com.gym.salesDistribute;

public class SalesCount {

    private int sell_id = 0;
    private int count = 0;
    private int coach_id = 0;

    public int getSell_id() {
        return sell_id;
    }

    public void setSell_id(int sell_id) {
        this.sell_id = sell_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }
}
