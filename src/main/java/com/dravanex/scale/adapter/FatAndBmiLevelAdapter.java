/*
 * Strategy that turns a measurement into screen levels; apps may register their own through
 * LevelAdapterManager.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * Levels shown on the scale's screen for body fat and BMI.
 */
public interface FatAndBmiLevelAdapter {
    int getBodyfatLevel(BleScaleData data);

    int getBmiLevel(BleScaleData data);
}
