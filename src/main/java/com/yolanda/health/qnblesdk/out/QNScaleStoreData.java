/*
 * Holds a measurement the scale stored offline: the raw weight, the two resistance readings, the
 * time and the source device. getStoreData fills it from a raw reading. The app then attaches a
 * user with setUser and calls generateScaleData. That call rebuilds a BleScaleData from the weight
 * and resistances and runs the body-composition calculation with the device's method and the user.
 * It then converts the result through QNScaleData.convertData.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;

import java.util.Date;

/**
 * description：离线数据
 */
public class QNScaleStoreData {
    private Date measureTime;
    private int resistance50;
    private int resistance500;
    private double weight;
    private QNUser qnUser;
    private QNBleDevice mQNBleDevice;

    public QNScaleStoreData() {
    }

    /**
     * Copies the raw values, keeps a reference to the device and returns this instance; it is the
     * only place the device is set.
     */
    public QNScaleStoreData getStoreData(BleScaleData scaleData, QNBleDevice mQNBleDevice) {
        resistance50 = scaleData.getResistance50();
        resistance500 = scaleData.getResistance500();
        measureTime = scaleData.getMeasureTime();
        weight = scaleData.getWeight();
        this.mQNBleDevice = mQNBleDevice;
        return this;
    }

    /**
     * 根据用户资料进行计算并返回为真实的体脂数据类
     *
     * @return 带有测量个人数据信息的体脂数据类
     */
    public QNScaleData generateScaleData() {
        // Returns null with nothing to compute when no user has been set, when the user's
        // converted data is null, or when no device has been set (only getStoreData sets it).
        if (qnUser == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--" + "请先设置用户资料");
            return null;
        }
        if (mQNBleDevice == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--" + "没有测量的设备");
            return null;
        }
        // The user is converted into the calculation's user model; a null result means the profile
        // could not be converted.
        BleUser bleUser = qnUser.getBleUser(qnUser);
        if (bleUser == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--" + "设置的用户资料异常");
            return null;
        }
        // Only the weight and the two resistances are copied into the fresh reading; measureTime
        // is not passed in.
        BleScaleData bleScaleData = new BleScaleData();
        bleScaleData.setWeight(weight);
        bleScaleData.setResistance50(resistance50);
        bleScaleData.setResistance500(resistance500);
        bleScaleData.init(mQNBleDevice.getMethod(), bleUser);
        // The heart index is derived only when the calculation produced a positive heart rate,
        // using height, age, gender, weight and that rate.
        if (bleScaleData.getHeartRate() > 0) {
            bleScaleData.setHeartIndex(bleScaleData.calcHeartIndex(bleUser.getHeight(), bleUser.calcAge(), bleUser.getGender(), bleScaleData.getWeight(), bleScaleData.getHeartRate()));
        }
        return new QNScaleData().convertData(mQNBleDevice, bleScaleData, this.qnUser);
    }

    /**
     * 离线数据的测量时间
     *
     * @return 测量的时间
     */
    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * 获取体重数据
     *
     * @return 体重数据
     */
    public double getWeight() {
        return weight;
    }

    /**
     * 设置离线数据的测量时间
     *
     * @param testTime 测量时间
     */
    public void setMeasureTime(Date testTime) {
        measureTime = testTime;
    }

    /**
     * 为离线数据设置用户，当需要进行体脂计算的时候会进行计算
     *
     * @param qnUser 用户资料
     */
    public void setUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }

    /**
     * 设置离线数据的体重
     *
     * @param weight 体重
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
