/*
 * Three body-test scale kinds, each carrying a fixed integer code from 0 to 2.
 */
package com.gym.bodytest;

public enum BodyTestScaleType {
    WS(0), YKBAO(1), INBODY(2);
    private int scaleType = 0;

    BodyTestScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getScaleType() {
        return scaleType;
    }
}
