/*
 * QNUser holds a user's id, height, birthday and gender string. Package code fills it through
 * buildUser and turns it into a BleUser with getBleUser, which maps gender to a number. As a
 * Parcelable, writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;

import java.util.Date;

public class QNUser implements Parcelable {

    public static final String MAN = "male";
    public static final String WOMAN = "female";
    private String userId;
    private int height;
    private Date birthDay;
    private String gender;

    QNUser() {

    }

    /**
     * Overwrites all four fields without checks and returns this so calls can chain, so a wrong
     * gender only shows up later in getBleUser.
     */
    QNUser buildUser(String userId, int height, String gender, Date birthDay) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        return this;
    }

    /**
     * @return 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return 用户身高
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return 用户生日
     */
    public Date getBirthDay() {
        return birthDay;
    }

    /**
     * @return 获取用户性别
     * male :男
     * female:女
     */
    public String getGender() {
        return gender;
    }

    /**
     * Reads the argument's fields rather than this instance's, and returns null, after logging,
     * for a null user or an unknown gender.
     */
    BleUser getBleUser(QNUser user) {

        if (user == null) {
            QNLogUtils.logAndWrite("QNUser", "getBleUser--传递的用户为null");
            return null;
        }

        BleUser bleUser = new BleUser();

        bleUser.setBirthday(user.getBirthDay());

        // -1 means no match: "male" gives 1, "female" gives 0, and any other string ends the
        // method with null.
        int sex = -1;
        if (user.getGender().equals(QNUser.MAN)) {
            sex = 1;
        } else if (user.getGender().equals(QNUser.WOMAN)) {
            sex = 0;
        }
        if (sex == -1) {
            QNLogUtils.error("QNUser", "设置的性别异常");
            return null;
        }
        bleUser.setGender(sex);
        bleUser.setHeight(user.getHeight());
        bleUser.setUserId(user.getUserId());

        return bleUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.height);
        dest.writeString(this.gender);
        // A null birthday is written as -1, which the constructor reads back as null.
        dest.writeLong(this.birthDay != null ? birthDay.getTime() : -1);
    }

    /**
     * Reads string, int, string, long in writeToParcel's order; changing one order without the
     * other misassigns fields.
     */
    protected QNUser(Parcel in) {
        this.userId = in.readString();
        this.height = in.readInt();
        this.gender = in.readString();
        long tmpBirthDay = in.readLong();
        this.birthDay = tmpBirthDay == -1 ? null : new Date(tmpBirthDay);
    }

    /**
     * Android calls this to rebuild a QNUser or to make an array of them when unparcelling.
     */
    public static final Parcelable.Creator<QNUser> CREATOR = new Parcelable.Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel source) {
            return new QNUser(source);
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };
}
