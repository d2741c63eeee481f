/*
 * Holds non-final static defaults for user identity, body measurements and scale type; any code
 * can reassign them.
 */
package com.gym.ble;

import com.gym.bodytest.BodyTestScaleType;

public class WsConstant {


    /**
     * 用户uid
     */
    public static int UID = 0;

    public static int WSID = 122;

    public static int HEIGHT = 170;
    public static int SEX = 0;
    public static int AGE = 22;

    public static int scaleType = BodyTestScaleType.INBODY.getScaleType();

}
