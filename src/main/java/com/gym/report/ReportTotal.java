/*
 * Holds one report's summary figures as plain fields, each starting at 0, with one getter and one
 * setter per field. Counts are ints and money amounts are floats. Setters store any value as
 * given, including negatives, and getters return 0 until a value is set. The accessors follow
 * JavaBean naming, so each property name is taken from them as written; for example,
 * getMeberCardSales maps to meberCardSales.
 */
package com.gym.report;

public class ReportTotal {
	private int fullMemberNewCount = 0; //正式会员新增
	/**
	 * A float amount keeps only about seven significant digits, so large sums lose their smallest
	 * units.
	 */
	private float goodsSales = 0; //货品销售
	private float meberCardSales = 0; //会员卡销售
	private int memberFollowNewCount = 0; //加微信
	private int memberNewCount = 0; //潜在会员新增
	/**
	 * Has no description of its own, and like the other fields it is reached from outside only
	 * through its accessor pair.
	 */
	private int memberSignCount = 0;
	private int plAttendanceCount = 0; //私人课到课人次
	private int plCoachClassCount = 0; //私人课课消人次
	private int plFollowCount = 0; //课程潜在会员添加跟进
	private int plMemberCount = 0; //课程新增会员
	private int plPotentialCount = 0; //课程新增潜在会员
	private float privateLessonSales = 0; //私教课销售
	private int memberFollowCount = 0; //跟进
	private int plCoachFollowCount = 0; //课程跟进
	private float grouplessonSales = 0; //团课销售
	private int glCoachClassCount = 0; //团课课消人次
	private float trainingCampSales = 0; //训练营-合同费+v包销售
	private int tcCoachClassCount = 0; //训练营课程课消人次
	/**
	 * Stored as a float like the other money fields; nothing in this class adds it into any sales
	 * total.
	 */
	private float bargainMoneyAmount = 0; //补缴金额
	
	public int getFullMemberNewCount() {
		return fullMemberNewCount;
	}

	/**
	 * No check is made on the value, so a negative count is kept as is.
	 */
	public void setFullMemberNewCount(int fullMemberNewCount) {
		this.fullMemberNewCount = fullMemberNewCount;
	}

	public float getGoodsSales() {
		return goodsSales;
	}

	public void setGoodsSales(float goodsSales) {
		this.goodsSales = goodsSales;
	}

	public float getMeberCardSales() {
		return meberCardSales;
	}

	/**
	 * The setter uses the same spelling as the field, so bean-style mapping uses that spelling
	 * too.
	 */
	public void setMeberCardSales(float meberCardSales) {
		this.meberCardSales = meberCardSales;
	}

	public int getMemberFollowNewCount() {
		return memberFollowNewCount;
	}

	public void setMemberFollowNewCount(int memberFollowNewCount) {
		this.memberFollowNewCount = memberFollowNewCount;
	}

	public int getMemberNewCount() {
		return memberNewCount;
	}

	public void setMemberNewCount(int memberNewCount) {
		this.memberNewCount = memberNewCount;
	}

	public int getMemberSignCount() {
		return memberSignCount;
	}

	public void setMemberSignCount(int memberSignCount) {
		this.memberSignCount = memberSignCount;
	}

	public int getPlAttendanceCount() {
		return plAttendanceCount;
	}

	public void setPlAttendanceCount(int plAttendanceCount) {
		this.plAttendanceCount = plAttendanceCount;
	}

	public int getPlCoachClassCount() {
		return plCoachClassCount;
	}

	public void setPlCoachClassCount(int plCoachClassCount) {
		this.plCoachClassCount = plCoachClassCount;
	}

	public int getPlFollowCount() {
		return plFollowCount;
	}

	public void setPlFollowCount(int plFollowCount) {
		this.plFollowCount = plFollowCount;
	}

	public int getPlMemberCount() {
		return plMemberCount;
	}

	public void setPlMemberCount(int plMemberCount) {
		this.plMemberCount = plMemberCount;
	}

	public int getPlPotentialCount() {
		return plPotentialCount;
	}

	public void setPlPotentialCount(int plPotentialCount) {
		this.plPotentialCount = plPotentialCount;
	}

	public float getPrivateLessonSales() {
		return privateLessonSales;
	}

	public void setPrivateLessonSales(float privateLessonSales) {
		this.privateLessonSales = privateLessonSales;
	}

	public int getMemberFollowCount() {
		return memberFollowCount;
	}

	public void setMemberFollowCount(int memberFollowCount) {
		this.memberFollowCount = memberFollowCount;
	}

	public int getPlCoachFollowCount() {
		return plCoachFollowCount;
	}

	public void setPlCoachFollowCount(int plCoachFollowCount) {
		this.plCoachFollowCount = plCoachFollowCount;
	}

	public float getGrouplessonSales() {
		return grouplessonSales;
	}

	public void setGrouplessonSales(float grouplessonSales) {
		this.grouplessonSales = grouplessonSales;
	}

	public int getGlCoachClassCount() {
		return glCoachClassCount;
	}

	public void setGlCoachClassCount(int glCoachClassCount) {
		this.glCoachClassCount = glCoachClassCount;
	}

	public float getTrainingCampSales() {
		return trainingCampSales;
	}

	public void setTrainingCampSales(float trainingCampSales) {
		this.trainingCampSales = trainingCampSales;
	}

	public int getTcCoachClassCount() {
		return tcCoachClassCount;
	}

	public void setTcCoachClassCount(int tcCoachClassCount) {
		this.tcCoachClassCount = tcCoachClassCount;
	}

	public float getBargainMoneyAmount() {
		return bargainMoneyAmount;
	}

	/**
	 * As with every setter here, the new value replaces the old one rather than adding to it.
	 */
	public void setBargainMoneyAmount(float bargainMoneyAmount) {
		this.bargainMoneyAmount = bargainMoneyAmount;
	}  
}
