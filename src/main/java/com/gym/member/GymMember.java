/*
 * Holds one gym member's profile, card, lesson and follow-up data, filled through its setters and
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order, since a Parcel has no field names.
 * Only part of the fields travel through that path, so a copy rebuilt from a parcel keeps defaults
 * for the rest. Identity for equals and hashCode is member_id alone, which lets collections match
 * two instances loaded separately. A few getters derive values (age, bookable lessons) or
 * substitute empty lists instead of returning the raw field.
 */
package com.gym.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gym.newMember.jiJiangGuoQiSiJiao.PlList;
import com.gym.newMember.zhengShiHuiYuan.CardList;
import com.gym.util.CommonUtil;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;

/**
 * 会员
 */
public class GymMember implements Parcelable {
	/**
	 * The only field that equals and hashCode look at, so two objects with the same member_id
	 * match in sets and lookups even when every other field differs.
	 */
	private int member_id = 0;
	private int club_id = 0;
	private int branch_id = 0;
	private String name = null;
	private int sex = 0;
	private String image = null;
	private String phone = null;
	private int status = 0;
	private int sell_id = 0;
	private String content = null;
	private String title = null;
	private long ctime = 0;//加入时间
	private String period = null;
	private int sign_count = 0;
	private int group_lesson_count = 0;
	private int private_lesson_count = 0;
	private int days = 0;//剩余天数
	private String sell_name = null;
	private String birthday = null;
	/**
	 * coach_id and follow_coach_id are not written to the parcel, so after unparcelling they read
	 * 0.
	 */
	private int coach_id = 0; 
	private int follow_coach_id = 0; 
	/**
	 * UI selection flag kept on the model. It is not parcelled and is ignored by equals, so
	 * toggling it never changes identity.
	 */
	private boolean selected = false;
	
	private int pid = 0;//用户ID
	private int height = 0; //身高
	private float weight = 0;	//体重
	private long card_time = 0;
	private long follow_time = 0;
	private int pl_status = 0;
	private long pl_follow_time = 0;
	private long pl_potential_time = 0;
	private int pl_total = 0;
	private int pl_use_count = 0;
	private int pl_free_count = 0;
	private long pl_order_id = 0;
	/**
	 * pl_list, last_time and card_list are not parcelled, so a parcelled copy has null lists and a
	 * last_time of 0.
	 */
	private ArrayList<PlList> pl_list = null;
	private long last_time = 0;
	private ArrayList<CardList> card_list = null;

	/**
	 * resting_hr, max_hr, recommend, recommend_name, card_status, get_time and expired_time are
	 * likewise left out of writeToParcel and come back as their defaults after a round trip.
	 */
	private int resting_hr = 0;	//安静心率(bpm)
	private int max_hr = 0;		//最大心率(bpm)
	
	private String recommend = null;
	private String recommend_name = null;
	private int card_status = 0;
	private long get_time = 0;
	private long expired_time = 0;
	public long getExpired_time() {
		return expired_time;
	}
	public void setExpired_time(long expired_time) {
		this.expired_time = expired_time;
	}
	public long getGet_time() {
		return get_time;
	}
	public void setGet_time(long get_time) {
		this.get_time = get_time;
	}
	/**
	 * @return the member_id
	 */
	public int getMember_id() {
		return member_id;
	}
	/**
	 * @param member_id the member_id to set
	 */
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	/**
	 * @return the club_id
	 */
	public int getClub_id() {
		return club_id;
	}
	/**
	 * @param club_id the club_id to set
	 */
	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}
	/**
	 * @return the branch_id
	 */
	public int getBranch_id() {
		return branch_id;
	}
	/**
	 * @param branch_id the branch_id to set
	 */
	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		// Returns the stored name after passing it through CommonUtil.trimSpecialChar, so the
		// value read here can differ from what setName stored. The raw value is what gets
		// parcelled.
		return CommonUtil.trimSpecialChar(name);
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}
	/**
	 * @param sex the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}
	/**
	 * @return the image 头像
	 */
	public String getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * 	h5上的体测
	 */
	public String getH5PhysicalTest() {
		// h5PhysicalTest is declared further down with the other h5 fields. Unlike h5Kcal and
		// h5Sport it is not parcelled.
		return h5PhysicalTest;
	}
	public void setH5PhysicalTest(String h5PhysicalTest) {
		this.h5PhysicalTest = h5PhysicalTest;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the sell_id
	 */
	public int getSell_id() {
		return sell_id;
	}
	/**
	 * @param sell_id the sell_id to set
	 */
	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the add_time
	 */
	public long getCtime() {
		return ctime;
	}
	/**
	 * @param ctime the add_time to set
	 */
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	/**
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}
	/**
	 * @param period the period to set
	 */
	public void setPeriod(String period) {
		this.period = period;
	}
	/**
	 * @return the sign_count
	 */
	public int getSign_count() {
		return sign_count;
	}
	/**
	 * @param sign_count the sign_count to set
	 */
	public void setSign_count(int sign_count) {
		this.sign_count = sign_count;
	}
	/**
	 * @return the group_lesson_count
	 */
	public int getGroup_lesson_count() {
		return group_lesson_count;
	}
	/**
	 * @param group_lesson_count the group_lesson_count to set
	 */
	public void setGroup_lesson_count(int group_lesson_count) {
		this.group_lesson_count = group_lesson_count;
	}
	/**
	 * @return the private_lesson_count
	 */
	public int getPrivate_lesson_count() {
		return private_lesson_count;
	}
	/**
	 * @param private_lesson_count the private_lesson_count to set
	 */
	public void setPrivate_lesson_count(int private_lesson_count) {
		this.private_lesson_count = private_lesson_count;
	}
	/**
	 * @return the days 剩余天数
	 */
	public int getDays() {
		return days;
	}
	/**
	 * @param days the days to set
	 */
	public void setDays(int days) {
		this.days = days;
	}
	/**
	 * @return the sell_name
	 */
	public String getSell_name() {
		return sell_name;
	}
	/**
	 * @param sell_name the sell_name to set
	 */
	public void setSell_name(String sell_name) {
		this.sell_name = sell_name;
	}
	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}
	
	public int getAge(){
		// A null or empty birthday yields a fixed age of 25 so callers always get a number.
		// Otherwise DateHelper.getAgeByBirthday computes the age from the stored string.
		if(TextUtils.isEmpty(birthday)){
			return 25;
		}
		return DateHelper.getAgeByBirthday(birthday);
	}
	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getCoach_id() {
		return coach_id;
	}
	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public int getPl_status() {
		return pl_status;
	}
	public void setPl_status(int pl_status) {
		this.pl_status = pl_status;
	}
	public long getCard_time() {
		return card_time;
	}
	public void setCard_time(long card_time) {
		this.card_time = card_time;
	}
	public long getFollow_time() {
		return follow_time;
	}
	public void setFollow_time(long follow_time) {
		this.follow_time = follow_time;
	}
	public long getPl_follow_time() {
		return pl_follow_time;
	}
	public void setPl_follow_time(long pl_follow_time) {
		this.pl_follow_time = pl_follow_time;
	}
	public long getPl_potential_time() {
		return pl_potential_time;
	}
	public void setPl_potential_time(long pl_potential_time) {
		this.pl_potential_time = pl_potential_time;
	}
	public int getPl_total() {
		return pl_total;
	}
	public void setPl_total(int pl_total) {
		this.pl_total = pl_total;
	}
	public int getPl_use_count() {
		return pl_use_count;
	}
	public void setPl_use_count(int pl_use_count) {
		this.pl_use_count = pl_use_count;
	}
	public int getPl_free_count() {
		return pl_free_count;
	}
	public void setPl_free_count(int pl_free_count) {
		this.pl_free_count = pl_free_count;
	}
	public long getPl_order_id() {
		return pl_order_id;
	}
	public void setPl_order_id(long pl_order_id) {
		this.pl_order_id = pl_order_id;
	}
	
	/**
	 * h5Kcal and h5Sport are parcelled, between pl_order_id and lesson_count.
	 */
	private String h5Kcal = null;
	private String h5Sport = null;
	private String h5PhysicalTest = null;
	public String getH5Kcal() {
		return h5Kcal;
	}
	public void setH5Kcal(String h5Kcal) {
		this.h5Kcal = h5Kcal;
	}
	public String getH5Sport() {
		return h5Sport;
	}
	public void setH5Sport(String h5Sport) {
		this.h5Sport = h5Sport;
	}

	/**
	 * reserve_count is the only field in this group that is not parcelled, so
	 * getAvailableReservationCount on an unparcelled copy returns lesson_count unchanged.
	 */
	private int lesson_count = 0;//课程总数
	private int used_count = 0;
	private int reserve_count = 0;
	/**
	 * Starts at -1 rather than 0, unlike the other int fields, so an unset intention is
	 * distinguishable from a value of 0.
	 */
	private int intention = -1;
	private int level = 0;
	private String source = null;
	private String description = null;
	private String nickname = null;
	private String head_image = null;
	private long potential_time = 0;
	private int type = 0;

	public int getLesson_count() {
		return lesson_count;
	}
	public void setLesson_count(int lesson_count) {
		this.lesson_count = lesson_count;
	}
	public int getUsed_count() {
		return used_count;
	}
	public void setUsed_count(int used_count) {
		this.used_count = used_count;
	}
	public int getIntention() {
		return intention;
	}
	public void setIntention(int intention) {
		this.intention = intention;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHead_image() {
		return head_image;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getPotential_time() {
		return potential_time;
	}
	public void setPotential_time(long potential_time) {
		this.potential_time = potential_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getReserve_count() {
		return reserve_count;
	}
	public void setReserve_count(int reserve_count) {
		this.reserve_count = reserve_count;
	}
	
	/**
	 * 安静心率
	 */
	public int getResting_hr() {
		return resting_hr;
	}
	/**
	 * 安静心率
	 */
	public void setResting_hr(int resting_hr) {
		this.resting_hr = resting_hr;
	}
	/**
	 * 最大心率
	 */
	public int getMax_hr() {
		return max_hr;
	}
	/**
	 * 最大心率
	 */
	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}
	/**
	 * 可约课数量
	 */
	public int getAvailableReservationCount(){
		// Total lessons minus reserved ones, clamped at zero. For example, 10 and 3 give 7, while
		// 10 and 12 give 0 instead of -2.
		int count = lesson_count - reserve_count;
		return count<0?0:count;
	}
	public GymMember() {

	}
	/**
	 * Used only by CREATOR. Reads must follow writeToParcel's order and types exactly; one extra,
	 * missing or reordered read shifts every later field and reads wrong values.
	 */
	private GymMember(Parcel source) {
		member_id = source.readInt();
		club_id = source.readInt();
		branch_id = source.readInt();
		name = source.readString();
		sex = source.readInt();
		image = source.readString();
		phone = source.readString();
		status = source.readInt();
		sell_id = source.readInt();
		title = source.readString();
		ctime = source.readLong();
		period = source.readString();
		sign_count = source.readInt();
		group_lesson_count = source.readInt();
		private_lesson_count = source.readInt();
		days = source.readInt();
		sell_name = source.readString();
		birthday = source.readString();
		
		pid = source.readInt();
		height = source.readInt();
		weight = source.readFloat();
		card_time = source.readLong();
		follow_time = source.readLong();
		pl_status = source.readInt();
		pl_follow_time = source.readLong();
		pl_potential_time = source.readLong();
		pl_total = source.readInt();
		pl_use_count = source.readInt();
		pl_free_count = source.readInt();
		pl_order_id = source.readLong();
		
		h5Kcal = source.readString();
		h5Sport = source.readString();
		lesson_count = source.readInt();
		used_count = source.readInt();
		intention = source.readInt();
		level = source.readInt();
		// The parameter named source shadows the field of the same name, so this. is required to
		// assign the member field rather than the Parcel reference.
		this.source = source.readString();
		description = source.readString();
		nickname = source.readString();
		head_image = source.readString();
		content = source.readString();
		potential_time = source.readLong();
		type = source.readInt();
		
	}
	/**
	 * @return the memberLeavesList
	 */
	public ArrayList<MemberLeaves> getMemberLeavesList() {
		// Lazily creates the list and stores it, so items a caller adds to the returned list stay
		// on this member.
		if(null == memberLeavesList){
			memberLeavesList = new ArrayList<MemberLeaves>();
		}
		return memberLeavesList;
	}
	/**
	 * @param memberLeavesList the memberLeavesList to set
	 */
	public void setMemberLeavesList(ArrayList<MemberLeaves> memberLeavesList) {
		this.memberLeavesList = memberLeavesList;
	}
	/**
	 * @return the pl_list
	 */
	public ArrayList<PlList> getPl_list() {
		return pl_list;
	}
	/**
	 * @param pl_list the pl_list to set
	 */
	public void setPl_list(ArrayList<PlList> pl_list) {
		this.pl_list = pl_list;
	}
	public long getLast_time() {
		return last_time;
	}
	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}
	public String getRecommend_name() {
		return recommend_name;
	}
	public void setRecommend_name(String recommend_name) {
		this.recommend_name = recommend_name;
	}
	/**
	 * 开卡列表
	 * @return
	 */
	public ArrayList<CardList> getCard_list() {
		// When card_list is null, a new empty list is returned but not stored, so items added to
		// that returned list are not kept. Use setCard_list to attach cards.
		return null == card_list ? new ArrayList<CardList>() : card_list;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public int getCard_status() {
		return card_status;
	}
	public void setCard_status(int card_status) {
		this.card_status = card_status;
	}
	public void setCard_list(ArrayList<CardList> card_list) {
		this.card_list = card_list;
	}
	public int getFollow_coach_id() {
		return follow_coach_id;
	}
	public void setFollow_coach_id(int follow_coach_id) {
		this.follow_coach_id = follow_coach_id;
	}
	/**
	 * Not parcelled, so after unparcelling getMemberLeavesList starts again from a new empty list.
	 */
	private ArrayList<MemberLeaves> memberLeavesList = null;
	@Override
	public int describeContents() {

		// Zero tells the Parcelable framework that the parcel holds no special objects such as
		// file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order defines the wire layout read back in the Parcel constructor. When a field is
		// added, append it here and in the constructor at the same position.
		dest.writeInt(member_id);
		dest.writeInt(club_id);
		dest.writeInt(branch_id);
		dest.writeString(name);
		dest.writeInt(sex);
		dest.writeString(image);
		dest.writeString(phone);
		dest.writeInt(status);
		dest.writeInt(sell_id);
		dest.writeString(title);
		dest.writeLong(ctime);
		dest.writeString(period);
		dest.writeInt(sign_count);
		dest.writeInt(group_lesson_count);
		dest.writeInt(private_lesson_count);
		dest.writeInt(days);
		dest.writeString(sell_name);
		dest.writeString(birthday);
		
		dest.writeInt(pid);
		dest.writeInt(height);
		dest.writeFloat(weight);
		dest.writeLong(card_time);
		dest.writeLong(follow_time);
		dest.writeInt(pl_status);
		dest.writeLong(pl_follow_time);
		dest.writeLong(pl_potential_time);
		dest.writeInt(pl_total);
		dest.writeInt(pl_use_count);
		dest.writeInt(pl_free_count);
		dest.writeLong(pl_order_id);
		
		dest.writeString(h5Kcal);
		dest.writeString(h5Sport);
		dest.writeInt(lesson_count);
		dest.writeInt(used_count);
		dest.writeInt(intention);
		dest.writeInt(level);
		dest.writeString(source);
		dest.writeString(description);
		dest.writeString(nickname);
		dest.writeString(head_image);
		dest.writeString(content);
		dest.writeLong(potential_time);
		dest.writeInt(type);
		
	}

	/**
	 * The hash uses member_id alone, the same field equals() compares, so equal objects hash
	 * alike. A member_id of 0 gives a hash of 0. The product may overflow int, which only wraps
	 * and does not throw.
	 */
	@Override
	public int hashCode(){
		return member_id * 123;
	}
	
	@Override
	public boolean equals(Object o) {
		// Anything that is not a GymMember, including null, is unequal. Two members that both have
		// the default member_id of 0 compare equal.
		boolean flag = false;
		if(o instanceof GymMember){
			GymMember member = (GymMember)o;
			flag = member_id == member.getMember_id();
		}
		
		return flag;
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild GymMember objects and arrays
	 * when unparcelling.
	 */
	public static final Creator<GymMember> CREATOR = new Creator<GymMember>() {
		@Override
		public GymMember createFromParcel(Parcel source) {
			return new GymMember(source);
		}
		@Override
		public GymMember[] newArray(int size) {
			return new GymMember[size];
		}
	};
	
}
