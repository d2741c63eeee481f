/*
 * Holds one course purchase or booking for a member: ids, times, lesson counts and money amounts.
 * It can be sent between Android components as a Parcelable. The constructor that takes a Parcel
 * reads fields in exactly the order `writeToParcel` writes them, and `CREATOR` calls that
 * constructor. `getNewState` maps the stored status, the lesson counts and `end_time` to a display
 * state. `getAvailableReservationCount` builds on that state. Equality and hashing depend only on
 * `pl_id`, while sorting depends only on `start_time`.
 */
package com.gym.courseSubscribe;

import android.os.Parcel;
import android.os.Parcelable;

import com.gym.util.CommonUtil;

public class Course implements Parcelable, Comparable<Course> {

	private int club_id = 0;
	private int branch_id = 0;
	private int member_id = 0;
	private String name = null;
	private int coach_id = 0;
	private int subs_coach_id = 0;
	private int pl_id = 0;
	private long start_time = 0;
	private long end_time = 0;
	private int type = 0;
	private int status = 0;
	private boolean selected = false;
	private int order_id = 0;
	private int sell_id = 0;
	private int lesson_count = 0;//课程节数
	private int used_count = 0;
	private int reserve_count = 0;//已预约的课程节数
	private int reserve_id = 0;
	private String remark = null;
	private int area_id = 0;
	private int duration = 0;  //上课时长
	private long ctime = 0;


	private int give_count = 0;
	private float amount = 0.0f;
	private float pay_amount = 0.0f;
	private float refund_amount = 0.0f;
	private float card_payamount = 0.0f;
	private float price = 0.0f;
	private float payment = 0.0f;
	private int order_type = 0;
	private int cuid = 0;
	private long uptime = 0;


	/**
	 * Android uses this to rebuild Course objects and arrays from a Parcel; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public final static Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
		public Course createFromParcel(Parcel p) {
			return new Course(p);
		}

		public Course[] newArray(int size) {
			return new Course[size];
		}
	};

	public Course() {

	}

	/**
	 * Must read the same types in the same order as writeToParcel, or every later field is read
	 * from the wrong bytes. selected, reserve_count and every field from give_count to uptime are
	 * not in the parcel, so they come back at their defaults.
	 */
	public Course(Parcel p) {
		this.club_id = p.readInt();
		this.branch_id = p.readInt();
		this.member_id = p.readInt();
		this.name = p.readString();
		this.coach_id = p.readInt();
		this.subs_coach_id = p.readInt();
		this.pl_id = p.readInt();
		this.start_time = p.readLong();
		this.end_time = p.readLong();
		this.type = p.readInt();
		this.status = p.readInt();
		this.order_id = p.readInt();
		this.sell_id = p.readInt();
		this.lesson_count = p.readInt();
		this.used_count = p.readInt();
		this.reserve_id = p.readInt();
		this.remark = p.readString();
		this.area_id = p.readInt();
		this.duration = p.readInt();

		this.ctime=p.readLong();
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

	/**
	 * Returns the stored name after passing it through CommonUtil.trimSpecialChar; the setter
	 * stores the raw value.
	 */
	public String getName() {
		return CommonUtil.trimSpecialChar(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public int getPl_id() {
		return pl_id;
	}

	public void setPl_id(int pl_id) {
		this.pl_id = pl_id;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getSell_id() {
		return sell_id;
	}

	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}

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

	public int getReserve_id() {
		return reserve_id;
	}

	public void setReserve_id(int reserve_id) {
		this.reserve_id = reserve_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getSubs_coach_id() {
		return subs_coach_id;
	}

	public void setSubs_coach_id(int subs_coach_id) {
		this.subs_coach_id = subs_coach_id;
	}

	public int getReserve_count() {
		return reserve_count;
	}
	public void setReserve_count(int reserve_count) {
		this.reserve_count = reserve_count;
	}
	/**
	 * Gives 0 unless getNewState is 0, otherwise lesson_count minus reserve_count clamped at 0:
	 * with 10 lessons and 4 reserved it returns 6, and with 12 reserved it returns 0.
	 */
	public int getAvailableReservationCount() {
		if(this.getNewState() != 0) {
			return 0;
		}
		//统计可预约次数
		int availCnt = lesson_count - this.reserve_count;
		return (availCnt>=0? availCnt : 0);
	}
	/**
	 * Clamped at zero: 10 lessons with 3 used gives 7, and 10 with 12 used gives 0.
	 */
	public int getLeftLessonCount(){
		int count = lesson_count - used_count;
		if (count < 0) {
			count = 0;
		}
		 return count ;
	}

	/**
	 * Stored status 4, 3 and 2 map straight to 3, 1 and 2; any other status is decided from
	 * end_time and the lesson counts below.
	 */
	public int getNewState() {
		int localStatus = 0;
		if (4 == this.status) {
			localStatus = 3;
		} else if (3 == this.status) {
			localStatus = 1;
		} else if (2 == this.status) {
			localStatus = 2;
		} else if(0l == end_time){
			if(1 == status){
				localStatus = 0;
			}else{
				int availCnt = lesson_count - used_count;
				if(availCnt > 0){
					localStatus = 0;
					// The clock is divided down to seconds, so end_time is compared as a value in
					// seconds.
					long nowTime = System.currentTimeMillis()/1000;
					if(0 < end_time && end_time < nowTime){//过期
						localStatus = 4;
					}else if(0 < end_time && end_time < nowTime){
						localStatus = 2;
					}
				}else{
					localStatus = 2;
				}
			}
		}else{
			// With a nonzero end_time: 10 lessons and 3 used, with end_time before now, gives 4;
			// the same counts with end_time still ahead give 0; 10 used gives 2 whatever the time.
			int availCnt = lesson_count - used_count;
			if(availCnt > 0){
				localStatus = 0;
				long nowTime = System.currentTimeMillis()/1000;
				if(end_time < nowTime){//过期
					localStatus = 4;
				}else if(0 < end_time && end_time < nowTime){
					localStatus = 2;
				}
			}else{
				localStatus = 2;
			}
		}
		return localStatus;
	}

	public int getGive_count() {
		return give_count;
	}
	public void setGive_count(int give_count) {
		this.give_count = give_count;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public float getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
	public float getRefund_amount() {
		return refund_amount;
	}
	public void setRefund_amount(float refund_amount) {
		this.refund_amount = refund_amount;
	}
	public float getCard_payamount() {
		return card_payamount;
	}
	public void setCard_payamount(float card_payamount) {
		this.card_payamount = card_payamount;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public float getPayment() {
		return payment;
	}
	public void setPayment(float payment) {
		this.payment = payment;
	}
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public int getCuid() {
		return cuid;
	}
	public void setCuid(int cuid) {
		this.cuid = cuid;
	}
	public long getUptime() {
		return uptime;
	}
	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
	@Override
	public int hashCode() {
		// Consistent with equals because both use only pl_id; the multiplication can wrap for
		// large ids but stays the same for equal ids.
		return pl_id * 123;
	}

	@Override
	public boolean equals(Object o) {
		// Two courses with the same pl_id are equal even if every other field differs, so sets and
		// list lookups merge them.
		if (o instanceof Course) {
			Course obj = (Course) o;
			return pl_id == obj.getPl_id();
		} else {
			return false;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(club_id);
		dest.writeInt(branch_id);
		dest.writeInt(member_id);
		dest.writeString(name);
		dest.writeInt(coach_id);
		dest.writeInt(subs_coach_id);
		dest.writeInt(pl_id);
		dest.writeLong(start_time);
		dest.writeLong(end_time);
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeInt(order_id);
		dest.writeInt(sell_id);
		dest.writeInt(lesson_count);
		dest.writeInt(used_count);
		dest.writeInt(reserve_id);
		dest.writeString(remark);
		dest.writeInt(area_id);
		dest.writeInt(duration);
		dest.writeLong(ctime);
	}

	/**
	 * Returning 0 declares that the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/*
	* 课程按开始时间升序排列
	* @see java.lang.Comparable#compareTo(java.lang.Object)
	*/
	@Override
	public int compareTo(Course another) {
		// Orders ascending by start_time alone, without overflow-prone subtraction; two courses
		// with different pl_id but the same start time compare as 0 even though equals returns
		// false.
		if(another.getStart_time() > this.start_time){
			return -1;
		}else if(another.getStart_time() < this.start_time){
			return 1;
		}
		return 0;
	}

}
