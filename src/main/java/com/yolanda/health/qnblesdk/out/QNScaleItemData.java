/*
 * Carries one measured indicator (its type id, value, value kind and display name) and can travel
 * in a Parcel, so QNScaleData can write its item list as a typed list.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：测量指标的数据抽象
 */
public class QNScaleItemData implements Parcelable {
    /**
     * Type id from the QNIndicator constants; getItem and getItemValue match on it.
     */
    private int type;
    /**
     * Stored as a double even for whole-number kinds; valueType tells which kind it holds.
     */
    private double value;
    /**
     * 0 for decimal values and 1 for whole-number values, matching QNDataType.
     */
    private int valueType;
    private String name;

    /**
     * Reads fields in the same order writeToParcel writes them; the two must change together.
     */
    protected QNScaleItemData(Parcel in) {
        type = in.readInt();
        value = in.readDouble();
        valueType = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(value);
        dest.writeInt(valueType);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QNScaleItemData> CREATOR = new Creator<QNScaleItemData>() {
        @Override
        public QNScaleItemData createFromParcel(Parcel in) {
            return new QNScaleItemData(in);
        }

        @Override
        public QNScaleItemData[] newArray(int size) {
            return new QNScaleItemData[size];
        }
    };

    public QNScaleItemData() {
    }

    /**
     * 获取到对应的项目的名称
     *
     * @return 项目名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取到对应的项目的类型
     *
     * @return 项目类型
     */
    public int getType() {
        return type;
    }

    /**
     * 根据项目返回具体的值
     *
     * @return 项目数据
     */
    public double getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
