/*
 * Holds one measurement and computes body composition from it. Setters take the raw weight,
 * resistances and heart rate, then init derives every indicator from the height, gender and age of
 * a BleUser. calcHeartIndex is a separate helper; its result must be stored with setHeartIndex.
 * Percentages and masses are rounded to one decimal by round1. The Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One scale measurement: weight, the two bioimpedance resistances (50 kHz and 500 kHz, ohm) and
 * heart rate as measured, plus the body indicators that {@link #init} derives from them for a user.
 * Without a 50 kHz resistance only BMI is derived and body fat stays 0 (weight-only measurement).
 */
public class BleScaleData implements Parcelable {

    private String mac;
    private Date measureTime;
    private double weight;
    private int resistance50;
    private int resistance500;
    private int heartRate;
    private double heartIndex;

    private double bmi;
    private double bodyfat;
    private double subfat;
    private int visfat;
    private double water;
    private double muscle;
    private double bone;
    private int bmr;
    private int bodyShape;
    private double protein;
    private double lbm;
    private double muscleMass;
    private int bodyAge;
    private double score;

    public BleScaleData() {
    }

    /**
     * Derives the indicators. Fat-free mass comes from the impedance index height²/R50
     * (FFM = 0.518·H²/R + 0.231·W + 4.229·male − 4.104); water is 73 % of it, bone 5 %, muscle the
     * rest of it without bone, BMR follows Katch–McArdle (370 + 21.6·FFM).
     * The algorithm of the scale model picks the resistance: double-frequency models (3, 4) fall back
     * to the 500 kHz value when the 50 kHz one is missing.
     */
    public void init(int algorithm, BleUser user) {
        // Height is in centimetres and is converted to metres for BMI: 70 kg at 175 cm gives 70 /
        // 3.0625 = 22.857, rounded to 22.9.
        final double heightM = user.getHeight() / 100d;
        bmi = round1(weight / (heightM * heightM));
        int resistance = resistance50;
        // Only algorithms 3 and 4 fall back; for any other algorithm a missing 50 kHz value ends
        // the calculation below.
        if (resistance == 0 && (algorithm == 3 || algorithm == 4)) resistance = resistance500;
        // This path writes only bmi and bodyfat; the other indicators keep earlier values, which
        // are 0 on a new object.
        if (resistance <= 0 || weight <= 0) {
            bodyfat = 0;
            return;
        }
        // Gender 1 counts as male and any other value as female.
        final int male = user.getGender() == 1 ? 1 : 0;
        final int age = user.calcAge();
        // Worked example for a man of 175 cm and 70 kg with R = 500: 0.518·30625/500 = 31.73, plus
        // 16.17, plus 4.229 − 4.104, gives FFM 48.02 kg.
        double ffm = 0.518 * user.getHeight() * user.getHeight() / resistance + 0.231 * weight + 4.229 * male - 4.104;
        // The clamp keeps body fat between 3 % and 70 % of weight whatever the resistance: FFM is
        // held between 0.3·W and 0.97·W.
        ffm = Math.max(weight * 0.3, Math.min(ffm, weight * 0.97));
        final double fatMass = weight - ffm;
        final double waterMass = ffm * 0.73;
        final double boneMass = ffm * 0.05;
        lbm = round1(ffm);
        // In the example, fat mass 21.98 kg gives 31.4 %, water 35.06 kg gives 50.1 %, bone is 2.4
        // kg, muscle mass 45.6 kg or 65.2 %, protein 15.1 %, and BMR 370 + 1037.3 = 1407.
        bodyfat = round1(fatMass / weight * 100);
        // Computed from the already rounded body fat: 31.4 × 0.85 = 26.7.
        subfat = round1(bodyfat * 0.85);
        water = round1(waterMass / weight * 100);
        bone = round1(boneMass);
        muscleMass = round1(ffm - boneMass);
        muscle = round1(muscleMass / weight * 100);
        protein = round1((ffm - waterMass - boneMass) / weight * 100);
        bmr = (int) Math.round(370 + 21.6 * ffm);
        // 内脏脂肪等级 1~30：随 BMI、年龄升高，男性高一级
        visfat = (int) Math.max(1, Math.min(30, Math.round((bmi - 13) * 0.8 + (age - 20) * 0.1 + male)));
        // 标准体脂率：男 15%，女 22%
        final double standardFat = male == 1 ? 15 : 22;
        // Example at age 30: visceral fat is (22.9 − 13)·0.8 + 1.0 + 1 = 9.92, rounded to 10. Body
        // age is 30 + (31.4 − 15)/2 = 38.2, rounded to 38 and held within 18 to 80.
        bodyAge = (int) Math.max(18, Math.min(80, Math.round(age + (bodyfat - standardFat) / 2)));
        // 体型 1~9：体脂(偏低/标准/偏高) × BMI(偏低/标准/偏高)
        final int fatLevel = bodyfat < standardFat - 5 ? 0 : (bodyfat <= standardFat + 5 ? 1 : 2);
        final int bmiLevel = bmi < 18.5 ? 0 : (bmi < 24 ? 1 : 2);
        // Example: fat 31.4 % is above 15 + 5, so level 2; BMI 22.9 is level 1; shape is 2·3 + 1 +
        // 1 = 8. Shapes run from 1, both low, to 9, both high.
        bodyShape = fatLevel * 3 + bmiLevel + 1;
        // Subtracts 2 points per point of body fat away from the standard and per BMI point away
        // from 22, held within 50 to 100: 100 − 32.8 − 1.8 = 65.4.
        score = round1(Math.max(50, Math.min(100, 100 - Math.abs(bodyfat - standardFat) * 2 - Math.abs(bmi - 22) * 2)));
    }

    /**
     * 心脏指数 L/min/m²：心率 × 每搏输出量（按 70 ml）÷ 体表面积（Mosteller），年龄每大 10 岁每搏量少 2 ml，女性少 5 ml。
     */
    public double calcHeartIndex(int height, int age, int gender, double weight, int heartRate) {
        // Body surface area in m² from height in cm and weight in kg: 175 cm and 70 kg give √3.403
        // = 1.845.
        final double bsa = Math.sqrt(height * weight / 3600d);
        // Ages up to 20 lose nothing; a 30-year-old man gets 70 − 2 = 68 ml.
        final double strokeVolume = 70 - Math.max(0, age - 20) / 10d * 2 - (gender == 1 ? 0 : 5);
        // Heart rate 70 gives 70·68/1000 = 4.76 L/min, divided by 1.845 is 2.58, rounded to 2.6.
        // The value is only returned; heartIndex stays unchanged.
        return round1(heartRate * strokeVolume / 1000d / bsa);
    }

    private static double round1(double value) {
        // Rounds half up to one decimal: 22.857 → 228.57 → 229 → 22.9.
        return Math.round(value * 10) / 10d;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public double getWater() {
        return water;
    }

    public double getMuscle() {
        return muscle;
    }

    public double getBone() {
        return bone;
    }

    public int getBmr() {
        return bmr;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public double getProtein() {
        return protein;
    }

    public double getLbm() {
        return lbm;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public double getScore() {
        return score;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a change to one must be
     * made in both.
     */
    protected BleScaleData(Parcel in) {
        mac = in.readString();
        final long time = in.readLong();
        // -1 marks a missing measure time, matching writeToParcel.
        measureTime = time == -1 ? null : new Date(time);
        weight = in.readDouble();
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        heartRate = in.readInt();
        heartIndex = in.readDouble();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readInt();
        water = in.readDouble();
        muscle = in.readDouble();
        bone = in.readDouble();
        bmr = in.readInt();
        bodyShape = in.readInt();
        protein = in.readDouble();
        lbm = in.readDouble();
        muscleMass = in.readDouble();
        bodyAge = in.readInt();
        score = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeLong(measureTime != null ? measureTime.getTime() : -1);
        dest.writeDouble(weight);
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(heartRate);
        dest.writeDouble(heartIndex);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeInt(visfat);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(bone);
        dest.writeInt(bmr);
        dest.writeInt(bodyShape);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeDouble(muscleMass);
        dest.writeInt(bodyAge);
        dest.writeDouble(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
