/*
 * Holds weight unit codes with their display strings, a set of string keys, and a mapping from a
 * small unit index to a unit code.
 */
package com.yolanda.health.qnblesdk.constant;

public class QNUnit {
    /**
     * Unit codes are 1, 2, 4 and 8 for kg, lb, jin and st, which differ from the indexes
     * getRealUnit accepts.
     */
    public static final int WEIGHT_UNIT_KG = 1;
    public static final int WEIGHT_UNIT_LB = 2;
    public static final int WEIGHT_UNIT_JIN = 4;

    public static final String WEIGHT_UNIT_KG_STR = "kg";
    public static final String WEIGHT_UNIT_LB_STR = "lb";
    public static final String WEIGHT_UNIT_JIN_STR = "斤";

    public static final int WEIGHT_UNIT_ST = 8;
    public static final String WEIGHT_UNIT_ST_STR = "st";

    public static final String SP_WEIGHT_UNIT_VALUE = "sp_weight_unit_value";
    public static final String SP_WEIGHT_UNIT_KG = "sp_weight_unit_kg";
    public static final String SP_WEIGHT_UNIT_LB = "sp_weight_unit_lb";
    public static final String SP_WEIGHT_UNIT_JIN = "sp_weight_unit_jin";
    public static final String SP_WEIGHT_UNIT_ST = "sp_weight_unit_st";

    // Maps a unit index (1, 2, 3, otherwise kg) to its unit constant
    public static int getRealUnit(int unit) {
        // For example, getRealUnit(2) returns 4 (jin) and getRealUnit(3) returns 8 (st), while 0,
        // negatives or anything above 3 fall through to 1 (kg).
        if (unit == 1) {
            return WEIGHT_UNIT_LB;
        }else if (unit == 2) {
            return WEIGHT_UNIT_JIN;
        }else if (unit == 3) {
            return WEIGHT_UNIT_ST;
        }
        return WEIGHT_UNIT_KG;
    }
}
