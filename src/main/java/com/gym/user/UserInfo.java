/*
 * Holds one user's profile and gives static access to the stored copy through UserInfoDbHelper.
 * The no-arg constructor and setters let a JSON mapper fill it, while the full constructor sets
 * every field at once. Strings start out empty, and getUserInfo never returns null.
 */
package com.gym.user;

/**
 * 登录用户的资料：登录与用户信息接口返回的userinfo，存于表LD_gym_userinfo（UserInfoDbHelper）。
 * A Java bean: fastjson builds a Kotlin class that has two constructors only through kotlin-reflect.
 */
public class UserInfo {
	private int uid = 0;
	private int pid = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private String name = "";
	private int sex = 0;
	private String birthday = "";
	private String image = "";
	private long phone = 0;
	private int career = 0;
	private int status = 0;
	private String qrcode = "";
	private String token = "";
	private long ctime = 0;

	public UserInfo() {
	}

	/**
	 * Null strings become "", so an object built here holds no null string; numbers are taken as
	 * given.
	 */
	public UserInfo(int uid, int pid, int club_id, int branch_id, String name, int sex, String birthday, String image, long phone, int career, int status, String qrcode, String token, long ctime) {
		this.uid = uid;
		this.pid = pid;
		this.club_id = club_id;
		this.branch_id = branch_id;
		this.name = name == null ? "" : name;
		this.sex = sex;
		this.birthday = birthday == null ? "" : birthday;
		this.image = image == null ? "" : image;
		this.phone = phone;
		this.career = career;
		this.status = status;
		this.qrcode = qrcode == null ? "" : qrcode;
		this.token = token == null ? "" : token;
		this.ctime = ctime;
	}

	//当前登录用户，未存时为空资料
	public static UserInfo getUserInfo() {
		UserInfo info = UserInfoDbHelper.getUserInfo();
		// A missing stored profile yields a blank object with uid 0 and empty strings, so callers
		// see uid 0 rather than null.
		return info == null ? new UserInfo() : info;
	}

	public static void save(UserInfo info) {
		UserInfoDbHelper.save(info);
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Unlike the full constructor, the setters store null as given, so a name set to null
		// stays null.
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public int getCareer() {
		return career;
	}

	public void setCareer(int career) {
		this.career = career;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		// A null token is also kept as null here.
		this.token = token;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
