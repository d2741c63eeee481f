/*
 * Carries the full profile of one branch: ids, display name and image, phone and mobile, email and
 * contact, a country-to-address location with a gps string, url, description, open and close
 * times, ctime and a club_wechat_qrcode string. It has no logic of its own. Every field starts at
 * 0 or null, so a reader that sees those values should treat the field as not supplied. The empty
 * constructor with paired getters and setters lets a bean-style parser fill it one property at a
 * time.
 */
package com.gym.init;

/**
 * 分店详情
 */
public class BranchDetail {

	private int branch_id = 0;
	private int club_id = 0;
	private String name = null;
	private String image = null;
	/**
	 * phone and mobile are held as long numbers, so whatever reaches them must be all digits, and
	 * any leading zero or separator the number had as text cannot be kept.
	 */
	private long phone = 0;
	private long mobile = 0;
	private String email = null;
	private String contact = null;
	private String country = null;
	private String province = null;
	private String city = null;
	private String area = null;
	private String address = null;
	/**
	 * gps is kept as free text; nothing here splits it into coordinates.
	 */
	private String gps = null;
	private String url = null;
	private String description = null;
	/**
	 * open_time, close_time and ctime are plain longs with no unit fixed here; callers must agree
	 * on it when reading or comparing them.
	 */
	private long open_time = 0;
	private long close_time = 0;
	private long ctime = 0;
	private String club_wechat_qrcode = null;

	public BranchDetail() {
	}


	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getPhone() {
		return phone;
	}

	public void setPhone(long phone) {
		this.phone = phone;
	}

	public long getMobile() {
		return mobile;
	}

	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getOpen_time() {
		return open_time;
	}

	public void setOpen_time(long open_time) {
		this.open_time = open_time;
	}

	public long getClose_time() {
		return close_time;
	}

	public void setClose_time(long close_time) {
		this.close_time = close_time;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getClub_wechat_qrcode() {
		return club_wechat_qrcode;
	}

	public void setClub_wechat_qrcode(String club_wechat_qrcode) {
		this.club_wechat_qrcode = club_wechat_qrcode;
	}

}
