/*
 * Holds one body-test measurement: ids for the record, club, branch and member, the item id pi_id,
 * the raw value string val, and the display fields name, unit and alias that
 * LookoutBodyTestActivity fills from a mapping. It is Parcelable so lists of it can travel in an
 * intent, and the private Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.gym.bodytest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体态详情项
 * 
 *
 */
public class PhysiqueDetailItem implements Parcelable {

	private int mp_id = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private int member_id = 0;
	private int pi_id = 0;
	/**
	 * Raw value as a string. The body-test screen displays this and uses it for the BMI lookups,
	 * not the float value field.
	 */
	private String val = null;
	private String name = null;
	//属性定义,单位
	private String unit = null;
	//属性定义，数据项别名
	private String alias = null;
	//属性定义,值
	private float value = 0;

	public PhysiqueDetailItem() {
		super();
	}

	/**
	 * Must read in the same order and with the same types as writeToParcel; adding, removing or
	 * reordering a field on only one side misaligns every later read.
	 */
	private PhysiqueDetailItem(Parcel source) {
		this.mp_id = source.readInt();
		this.club_id = source.readInt();
		this.branch_id = source.readInt();
		this.member_id = source.readInt();
		this.pi_id = source.readInt();
		this.val = source.readString();
		this.name = source.readString();
		this.unit = source.readString();
		this.alias = source.readString();
		this.value = source.readFloat();
	}

	public int getMp_id() {
		return mp_id;
	}

	public void setMp_id(int mp_id) {
		this.mp_id = mp_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getPi_id() {
		return pi_id;
	}

	public void setPi_id(int pi_id) {
		this.pi_id = pi_id;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mp_id);
		dest.writeInt(this.club_id);
		dest.writeInt(this.branch_id);
		dest.writeInt(this.member_id);
		dest.writeInt(this.pi_id);
		dest.writeString(this.val);
		dest.writeString(this.name);
		dest.writeString(this.unit);
		dest.writeString(this.alias);
		dest.writeFloat(this.value);
	}

	/**
	 * Used when getParcelableArrayListExtra rebuilds the items; newArray only allocates an empty
	 * array of the given size.
	 */
	public static final Creator<PhysiqueDetailItem> CREATOR = new Creator<PhysiqueDetailItem>() {
		@Override
		public PhysiqueDetailItem createFromParcel(Parcel source) {
			return new PhysiqueDetailItem(source);
		}
		
		@Override
		public PhysiqueDetailItem[] newArray(int size) {
			return new PhysiqueDetailItem[size];
		}
	};
}
