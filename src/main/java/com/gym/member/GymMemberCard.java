/*
 * Holds one member's card record as a serializable bean: owner and card identity, club and branch,
 * sales and payment figures, and the remaining uses, days and amount. Most accessors pass fields
 * through. getTimes, getDays and getQiXianDays instead derive their results from the use counters
 * and the epoch-second start and end times, so those fields must be filled before these getters
 * mean anything.
 */
package com.gym.member;

import java.io.Serializable;

public class GymMemberCard implements Serializable {
	
	private int sex = 0;
	private int member_id = 0;  //会员ID
	private int card_id = 0;  //会员卡ID
	private String name = null; //会员卡名称
	private String image = null; //会员卡头像
	private int times=0;  //次数会员卡,剩余次数
	private int days=0;  //期限会员卡，剩余天数
	private int qiXianDays=0;
	private int amount=0; //余额会员卡 余额
	private int card_type = 0; //会员卡类型
	
	/**
	 * Both times are in seconds since the epoch: getDays compares end_time with currentTimeMillis
	 * divided by 1000, and getQiXianDays subtracts start_time from end_time, so the two must share
	 * that unit.
	 */
	private long start_time = 0;  //卡开始使用时间
	private long end_time = 0;  //卡失效时间
	private long card_time = 0;  //有效时间
	
	private String phone = null; //电话
	private int club_id = 0;  //会馆
	private int branch_id = 0;  //分馆ID
	private int total_times = 0;  //总次数
	private int use_times = 0;  //已用次数
	private int total_days = 0;  //总天数
	private int pay_amount = 0;  //购卡金额
	private int spend_amount = 0; //总消费金额
	private int sell_id = 0;  //销售员ID

	private String real_card = null; //实体卡号
	private String description = null;  //会员卡具体描述
	private int status = 0;  //状态
	private int ct_id = 0;  //申请表 卡标识ID
	
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public int getCard_id() {
		return card_id;
	}
	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Remaining uses are total minus used, so total 10 and used 3 gives 7. Only when both counters
	 * are zero does the separately set times value come back.
	 */
	public int getTimes() {
		if(total_times==0&&use_times==0){ //未记录总次数和已用次数时，返回times字段
			return times;
		}
		return total_times-use_times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	/**
	 * Counts whole days left until end_time and rounds any partial day up: 129600 seconds left
	 * (1.5 days) gives 2.
	 */
	public int getDays() { //距离有效期的天数
		long current_time = System.currentTimeMillis();
		// Converts milliseconds to seconds to match end_time.
		current_time = current_time / 1000;
		// A card already past end_time returns 0 here, so the differences below are never
		// negative.
		if(end_time<current_time){
			return 0;
		}
		int dayCount = (int)((end_time-current_time) / (60 * 60 * 24));
		if((end_time-current_time) % (60 * 60 * 24)>0){
			dayCount++;
		}
		return dayCount>=0?dayCount:0;
	}
	public void setDays(int days) {
		this.days = days;
	}
	/**
	 * Length of the card's term from start_time to end_time, rounded up to whole days: a span of
	 * 86401 seconds gives 2, and an end before the start gives 0.
	 */
	public int getQiXianDays() { //期限卡，有效期为多少天
		if(end_time<start_time){
			return 0;
		}
		int dayCount = (int)((end_time-start_time) / (60 * 60 * 24));
		if((end_time-start_time) % (60 * 60 * 24)>0){
			dayCount++;
		}
		return dayCount>=0?dayCount:0;
	}
	public void setQiXianDays(int qiXianDays) {
		this.qiXianDays = qiXianDays;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getCard_type() {
		return card_type;
	}
	public void setCard_type(int card_type) {
		this.card_type = card_type;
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
	public int getTotal_times() {
		return total_times;
	}
	public void setTotal_times(int total_times) {
		this.total_times = total_times;
	}
	public int getUse_times() {
		return use_times;
	}
	public void setUse_times(int use_times) {
		this.use_times = use_times;
	}
	public int getTotal_days() {
		return total_days;
	}
	public void setTotal_days(int total_days) {
		this.total_days = total_days;
	}
	public int getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(int pay_amount) {
		this.pay_amount = pay_amount;
	}
	public int getSpend_amount() {
		return spend_amount;
	}
	public void setSpend_amount(int spend_amount) {
		this.spend_amount = spend_amount;
	}
	public int getSell_id() {
		return sell_id;
	}
	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}
	public String getReal_card() {
		return real_card;
	}
	public void setReal_card(String real_card) {
		this.real_card = real_card;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCt_id() {
		return ct_id;
	}
	public void setCt_id(int ct_id) {
		this.ct_id = ct_id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getCard_time() {
		return card_time;
	}
	public void setCard_time(long card_time) {
		this.card_time = card_time;
	}
	
	
	
}
