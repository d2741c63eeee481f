/*
 * Maps body fat and BMI onto levels 1 to 4 with fixed thresholds. The upper fat bounds are
 * inclusive and the BMI bounds exclusive: fat 20.0 is level 2, but BMI 24.0 is level 3. A
 * weight-only measurement, with body fat 0, lands at fat level 1.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * Levels 1 low, 2 normal, 3 high, 4 very high. Body fat: below 10 %, up to 20 %, up to 25 %, above;
 * BMI: below 18.5, below 24, below 28, from 28.
 */
public class DefaultFatAndBmiLevelAdapter implements FatAndBmiLevelAdapter {

    @Override
    public int getBodyfatLevel(BleScaleData data) {
        final double fat = data.getBodyfat();
        if (fat < 10) return 1;
        if (fat <= 20) return 2;
        if (fat <= 25) return 3;
        return 4;
    }

    @Override
    public int getBmiLevel(BleScaleData data) {
        final double bmi = data.getBmi();
        if (bmi < 18.5) return 1;
        if (bmi < 24) return 2;
        if (bmi < 28) return 3;
        return 4;
    }
}
