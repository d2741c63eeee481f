package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.constant.QNUnit;

import java.util.Locale;

/**
 * Shows a weight in kg in the given unit (QNUnit bit values), e.g. 65.5 kg in WEIGHT_UNIT_LB is
 * "144.4lb"; stones are shown as "10st4.4lb".
 */
public class WeightFormatter {

    private static final double LB_PER_KG = 2.2046226;

    public static String format(double weightKg, int unit) {
        switch (unit) {
            case QNUnit.WEIGHT_UNIT_LB:
                return String.format(Locale.US, "%.1f", weightKg * LB_PER_KG) + QNUnit.WEIGHT_UNIT_LB_STR;
            case QNUnit.WEIGHT_UNIT_JIN:
                return String.format(Locale.US, "%.1f", weightKg * 2) + QNUnit.WEIGHT_UNIT_JIN_STR;
            case QNUnit.WEIGHT_UNIT_ST:
                final double lb = weightKg * LB_PER_KG;
                final int st = (int) (lb / 14);
                return st + QNUnit.WEIGHT_UNIT_ST_STR + String.format(Locale.US, "%.1f", lb - st * 14) + QNUnit.WEIGHT_UNIT_LB_STR;
            default:
                return String.format(Locale.US, "%.1f", weightKg) + QNUnit.WEIGHT_UNIT_KG_STR;
        }
    }
}
