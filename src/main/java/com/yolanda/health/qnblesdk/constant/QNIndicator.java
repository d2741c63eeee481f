/*
 * Defines a display name, a numeric type id and a unit string for each body-composition indicator,
 * in three parallel blocks keyed by the same suffix. QNScaleData.convertData repeats these names
 * and type numbers as literals when it builds items, and it asks the device capability about each
 * type id. A change here must be mirrored there.
 */
package com.yolanda.health.qnblesdk.constant;

public class QNIndicator {
    public static final String TYPE_BMI_NAME = "BMI";
    public static final String TYPE_WEIGHT_NAME = "weight";
    public static final String TYPE_BODYFAT_NAME = "body fat rage";
    public static final String TYPE_SUBFAT_NAME = "subcutaneous fat";
    public static final String TYPE_VISFAT_NAME = "visceral fat";
    public static final String TYPE_WATER_NAME = "body water rate";
    public static final String TYPE_MUSCLE_NAME = "muscle rate";
    public static final String TYPE_MUSCLE_MASS_NAME = "muscle mass";
    public static final String TYPE_LBM_NAME = "lean body weight";
    public static final String TYPE_BONE_NAME = "bone mass";
    public static final String TYPE_BMR_NAME = "BMR";
    public static final String TYPE_BODY_SHAPE_NAME = "body type";
    public static final String TYPE_PROTEIN_NAME = "protein";
    public static final String TYPE_BODY_AGE_NAME = "metabolic age";
    public static final String TYPE_SCORE_NAME = "health score";
    public static final String TYPE_HEART_RATE_NAME = "heart rate";
    public static final String TYPE_HEART_INDEX_NAME = "heart index";

    /**
     * Type ids run from 1 to 17 without gaps but are not declared in numeric order: weight is 1,
     * BMI is 2, and muscle mass 13 is declared before lean body weight 12.
     */
    public static final int TYPE_BMI = 2;
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_BODYFAT = 3;
    public static final int TYPE_SUBFAT = 4;
    public static final int TYPE_VISFAT = 5;
    public static final int TYPE_WATER = 6;
    public static final int TYPE_MUSCLE = 7;
    public static final int TYPE_MUSCLE_MASS = 13;
    public static final int TYPE_LBM = 12;
    public static final int TYPE_BONE = 8;
    public static final int TYPE_BMR = 9;
    public static final int TYPE_BODY_SHAPE = 10;
    public static final int TYPE_PROTEIN= 11;
    public static final int TYPE_BODY_AGE = 14;
    public static final int TYPE_SCORE = 15;
    public static final int TYPE_HEART_RATE= 16;
    public static final int TYPE_HEART_INDEX= 17;

    /**
     * An empty unit marks an indicator with no unit, such as BMI or the health score. The
     * metabolic age unit is the Chinese word for years of age, and the heart rate unit reads as
     * beats per minute in Chinese.
     */
    public static final String TYPE_BMI_UNIT = "";
    public static final String TYPE_WEIGHT_UNIT = "kg";
    public static final String TYPE_BODYFAT_UNIT = "%";
    public static final String TYPE_SUBFAT_UNIT = "%";
    public static final String TYPE_VISFAT_UNIT = "";
    public static final String TYPE_WATER_UNIT = "%";
    public static final String TYPE_MUSCLE_UNIT = "%";
    public static final String TYPE_MUSCLE_MASS_UNIT = "kg";
    public static final String TYPE_LBM_UNIT = "kg";
    public static final String TYPE_BONE_UNIT = "kg";
    public static final String TYPE_BMR_UNIT = "Kcal";
    public static final String TYPE_BODY_SHAPE_UNIT = "";
    public static final String TYPE_PROTEIN_UNIT = "%";
    public static final String TYPE_BODY_AGE_UNIT = "岁";
    public static final String TYPE_SCORE_UNIT = "";
    public static final String TYPE_HEART_RATE_UNIT = "次/分";
    public static final String TYPE_HEART_INDEX_UNIT = "";
}
