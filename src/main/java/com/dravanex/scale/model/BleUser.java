/*
 * Holds the scale user's profile and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same four values in the same order: id,
 * height, gender, then birthday time. Age is not stored; calcAge works it out from the birthday on
 * each call.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * The person on the scale: id, height in cm, gender (1 male, 0 female) and birthday.
 */
public class BleUser implements Parcelable {

    private String userId;
    private int height;
    private int gender;
    private Date birthday;

    public BleUser() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. A stored time of -1 marks a
     * missing birthday and becomes null again.
     */
    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        final long time = in.readLong();
        birthday = time == -1 ? null : new Date(time);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /** 按生日算到今天的周岁；没有生日时为 0 */
    public int calcAge() {
        // Starts from the difference in years and takes one off while this year's birthday is
        // still ahead. For someone born on day 15 of a month, on day 14 of that month the result
        // is the year difference minus 1.
        if (birthday == null) return 0;
        final Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        final Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        // A null birthday is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(birthday != null ? birthday.getTime() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
