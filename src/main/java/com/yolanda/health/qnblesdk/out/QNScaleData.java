/*
 * Turns one computed scale reading into a list of named, typed indicator items for the app, and
 * carries it across processes as a Parcelable. convertData marks the reading valid only when body
 * fat is nonzero and always adds weight and BMI. For a valid reading it also adds each further
 * indicator that the device's capability, looked up in DataCache by internal model, reports as
 * supported. getItem and getItemValue then search the item list by the type ids declared in
 * QNIndicator.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.capability.ScaleCapabilities;
import com.yolanda.health.qnblesdk.utils.DataCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QNScaleData implements Parcelable {
    /**
     * True only when the reading's body fat was nonzero at conversion, unless setValid overrides
     * it; it gates every indicator beyond weight and BMI.
     */
    private boolean isValid;
    private QNUser qnUser;
    private Date measureTime;
    /**
     * Starts empty and is only appended to; convertData does not clear it, so a second call on the
     * same instance adds a second set of items.
     */
    private List<QNScaleItemData> datas = new ArrayList<>();

    /**
     * isValid, the user, measureTime and the items in datas cross a Parcel, in that order.
     */
    protected QNScaleData(Parcel in) {
        isValid = in.readByte() != 0;
        qnUser = in.readParcelable(QNUser.class.getClassLoader());
        long time = in.readLong();
        // writeToParcel writes -1 when there is no time, so a null measureTime round-trips as
        // null.
        measureTime = time == -1 ? null : new Date(time);
        // Items are read into the list created by the field initializer, in the order they were
        // written.
        in.readTypedList(datas, QNScaleItemData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid ? 1 : 0));
        // Parcel writes a null user as null, and the constructor reads it back as null.
        dest.writeParcelable(qnUser, flags);
        dest.writeLong(measureTime != null ? measureTime.getTime() : -1);
        dest.writeTypedList(datas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QNScaleData> CREATOR = new Creator<QNScaleData>() {
        @Override
        public QNScaleData createFromParcel(Parcel in) {
            return new QNScaleData(in);
        }

        @Override
        public QNScaleData[] newArray(int size) {
            return new QNScaleData[size];
        }
    };

    public QNScaleData() {
    }

    /**
     * Copies the user and measure time, then builds items from the raw reading; it returns this
     * instance, which allows new QNScaleData().convertData(...) as QNScaleStoreData uses it.
     */
    public QNScaleData convertData(QNBleDevice mQNBleDevice, BleScaleData data, QNUser qnUser) {
        // Example: a weight-only reading with body fat exactly 0.0 gives isValid false and a list
        // of just weight and BMI; any nonzero body fat, even a negative one, makes the reading
        // valid.
        isValid = data.getBodyfat() != 0.0D;
        this.qnUser = qnUser;
        measureTime = data.getMeasureTime();

        // Weight (type 1) and BMI (type 2) are added first and for every reading, so getItem(1)
        // and getItem(2) find them even when the reading is invalid.
        QNScaleItemData item_weight = new QNScaleItemData();
        item_weight.setName("weight");
        item_weight.setType(1);
        item_weight.setValue(data.getWeight());
        // valueType 0 matches QNDataType.TYPE_DOUBLE; the items given 1 (TYPE_INT) are visceral
        // fat, BMR, body type, metabolic age and heart rate.
        item_weight.setValueType(0);
        datas.add(item_weight);

        QNScaleItemData item_bmi = new QNScaleItemData();
        item_bmi.setName("BMI");
        item_bmi.setType(2);
        item_bmi.setValue(data.getBmi());
        item_bmi.setValueType(0);
        datas.add(item_bmi);

        if (isValid) {
            // The capability is fetched once and only for valid readings; each block below adds
            // its item only when hasIndicator reports that type for this model.
            ScaleCapabilities.CapabilityQuery capability = DataCache.getCapability(mQNBleDevice.getInternalModel());
            // Blocks run in ascending type order from 3 to 17, so the list is weight, BMI, then
            // the supported types in ascending order; the names and type numbers repeat the
            // QNIndicator constants.
            if (capability.hasIndicator(3)) {
                QNScaleItemData item_fat = new QNScaleItemData();
                item_fat.setName("body fat rage");
                item_fat.setType(3);
                item_fat.setValue(data.getBodyfat());
                item_fat.setValueType(0);
                datas.add(item_fat);
            }

            if (capability.hasIndicator(4)) {
                QNScaleItemData item_subfat = new QNScaleItemData();
                item_subfat.setName("subcutaneous fat");
                item_subfat.setType(4);
                item_subfat.setValue(data.getSubfat());
                item_subfat.setValueType(0);
                datas.add(item_subfat);
            }

            if (capability.hasIndicator(5)) {
                QNScaleItemData item_vis = new QNScaleItemData();
                item_vis.setName("visceral fat");
                item_vis.setType(5);
                item_vis.setValue(data.getVisfat());
                item_vis.setValueType(1);
                datas.add(item_vis);
            }

            if (capability.hasIndicator(6)) {
                QNScaleItemData item_water = new QNScaleItemData();
                item_water.setName("body water rate");
                item_water.setType(6);
                item_water.setValue(data.getWater());
                item_water.setValueType(0);
                datas.add(item_water);
            }

            if (capability.hasIndicator(7)) {
                QNScaleItemData item_muscle = new QNScaleItemData();
                item_muscle.setName("muscle rate");
                item_muscle.setType(7);
                item_muscle.setValue(data.getMuscle());
                item_muscle.setValueType(0);
                datas.add(item_muscle);
            }

            if (capability.hasIndicator(8)) {
                QNScaleItemData item_bone = new QNScaleItemData();
                item_bone.setName("bone mass");
                item_bone.setType(8);
                item_bone.setValue(data.getBone());
                item_bone.setValueType(0);
                datas.add(item_bone);
            }

            if (capability.hasIndicator(9)) {
                QNScaleItemData item_bmr = new QNScaleItemData();
                item_bmr.setName("BMR");
                item_bmr.setType(9);
                item_bmr.setValue(data.getBmr());
                item_bmr.setValueType(1);
                datas.add(item_bmr);
            }

            if (capability.hasIndicator(10)) {
                QNScaleItemData item_bodyshape = new QNScaleItemData();
                item_bodyshape.setName("body type");
                item_bodyshape.setType(10);
                item_bodyshape.setValue(data.getBodyShape());
                item_bodyshape.setValueType(1);
                datas.add(item_bodyshape);
            }

            if (capability.hasIndicator(11)) {
                QNScaleItemData item_proteinRate = new QNScaleItemData();
                item_proteinRate.setName("protein");
                item_proteinRate.setType(11);
                item_proteinRate.setValue(data.getProtein());
                item_proteinRate.setValueType(0);
                datas.add(item_proteinRate);
            }

            if (capability.hasIndicator(12)) {
                QNScaleItemData item_lbm = new QNScaleItemData();
                item_lbm.setName("lean body weight");
                item_lbm.setType(12);
                item_lbm.setValue(data.getLbm());
                item_lbm.setValueType(0);
                datas.add(item_lbm);
            }

            if (capability.hasIndicator(13)) {
                QNScaleItemData item_muscle_mass = new QNScaleItemData();
                item_muscle_mass.setName("muscle mass");
                item_muscle_mass.setType(13);
                item_muscle_mass.setValue(data.getMuscleMass());
                item_muscle_mass.setValueType(0);
                datas.add(item_muscle_mass);
            }

            if (capability.hasIndicator(14)) {
                QNScaleItemData item_bodyage = new QNScaleItemData();
                item_bodyage.setName("metabolic age");
                item_bodyage.setType(14);
                item_bodyage.setValue(data.getBodyAge());
                item_bodyage.setValueType(1);
                datas.add(item_bodyage);
            }

            if (capability.hasIndicator(15)) {
                QNScaleItemData item_score = new QNScaleItemData();
                item_score.setName("health score");
                item_score.setType(15);
                item_score.setValue(data.getScore());
                item_score.setValueType(0);
                datas.add(item_score);
            }

            if (capability.hasIndicator(16)) {
                QNScaleItemData item_heart_rate = new QNScaleItemData();
                item_heart_rate.setName("heart rate");
                item_heart_rate.setType(16);
                item_heart_rate.setValue(data.getHeartRate());
                item_heart_rate.setValueType(1);
                datas.add(item_heart_rate);
            }

            if (capability.hasIndicator(17)) {
                QNScaleItemData item_heart_index = new QNScaleItemData();
                item_heart_index.setName("heart index");
                item_heart_index.setType(17);
                item_heart_index.setValue(data.getHeartIndex());
                item_heart_index.setValueType(0);
                datas.add(item_heart_index);
            }
        }
        return this;
    }

    /**
     * 获取到所有的体脂项目
     *
     * @return 所有能测量的项目
     */
    public List<QNScaleItemData> getAllItem() {
        // Returns the internal list itself, so a caller that adds or removes items changes what
        // getItem and getItemValue see.
        return datas;
    }

    /**
     * Scans in list order and returns the first item whose type matches, or null once the list is
     * exhausted; for example, getItem(3) is null for an invalid reading or for a model without
     * body fat.
     */
    public QNScaleItemData getItem(int type) {
        Iterator iterator = this.datas.iterator();
        QNScaleItemData item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            item = (QNScaleItemData) iterator.next();
        } while (item.getType() != type);
        return item;
    }

    /**
     * Unlike getItem, an absent type yields 0.0 rather than null, so a missing indicator cannot be
     * told apart from a stored zero; the boxed result is never null.
     */
    public Double getItemValue(int type) {
        double result = 0;
        Iterator iterator = this.datas.iterator();
        while (iterator.hasNext()) {
            QNScaleItemData item = (QNScaleItemData) iterator.next();
            if (item.getType() == type) {
                result = item.getValue();
                break;
            }
        }
        return result;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public QNUser getQnUser() {
        return qnUser;
    }

    /**
     * 测试数据是否为有效数据
     *
     * @return true,为有效数据，false则不是
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * Replacing the time or user here does not touch the items already built.
     */
    public void setMeasureTime(Date testTime) {
        measureTime = testTime;
    }

    public void setQnUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }

    /**
     * Setting this adds or removes no items; it only changes what isValid reports.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }

}
