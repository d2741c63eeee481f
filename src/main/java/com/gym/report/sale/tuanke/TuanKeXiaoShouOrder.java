/*
 * Holds one group-lesson sales record parsed from JSON, plus display fields that the report list
 * fills in afterwards: the formatted day and month, a first-of-day flag and a month sequence. The
 * month sequence is also the record's group key. Records sort newest first by ctime, and the
 * report relies on that order before it derives the display fields.
 */
package com.gym.report.sale.tuanke;

import com.gym.base.IGroup;

/**获取团课销售记录详情**/
public class TuanKeXiaoShouOrder extends IGroup implements Comparable<TuanKeXiaoShouOrder>{

	private int glo_id = 0;				//CBGL-id	
	private int member_id = 0;			//会员
	private String member_name = null;  //会员姓名
	private int gl_id = 0;				//课程	
	private int coach_id = 0;			//教练
	/**
	 * Value 8 marks a refund, so the adapter shows refund wording, refund colour and
	 * refund_amount. Any other value is shown with purchase wording.
	 */
	private int status = 0;             //8 退款、 其他 购买
	private int payment = 0;			//0-现金 1-刷卡 2-转账 3-微信 4-支付宝 5-会员卡支付 其他-其他
	private float pay_amount = 0;			//支付合计	
	private float refund_amount = 0;			//退款合计
	private long ctime = 0;				//时间
	
	private String date = null;			//格式化后的时间
	private String dateYm = null;		//时间- 年月
	private boolean firtstRecordOfDay = false;	//当天的第一条记录
	/**
	 * Counts the distinct months from the newest record down to this one. It is 1 for the newest
	 * month, 2 for the month before it, and so on.
	 */
	private int monthSeq = 0;			//月份序列
	
	//get - set --------
	public int getGlo_id() {return glo_id;}
	public void setGlo_id(int glo_id) {this.glo_id = glo_id;}
	public int getMember_id() {return member_id;}
	public void setMember_id(int member_id) {this.member_id = member_id;}
	public String getMember_name() {return member_name;}
	public void setMember_name(String member_name) {this.member_name = member_name;}
	public int getGl_id() {return gl_id;}
	public void setGl_id(int gl_id) {this.gl_id = gl_id;}
	public int getCoach_id() {return coach_id;}
	public void setCoach_id(int coach_id) {this.coach_id = coach_id;}
	public int getStatus() {return status;}
	public void setStatus(int status) {this.status = status;}
	public int getPayment() {return payment;}
	public void setPayment(int payment) {this.payment = payment;}
	public float getPay_amount() {return pay_amount;}
	public void setPay_amount(float pay_amount) {this.pay_amount = pay_amount;}
	public float getRefund_amount() {return refund_amount;}
	public void setRefund_amount(float refund_amount) {this.refund_amount = refund_amount;}
	public long getCtime() {return ctime;}
	public void setCtime(long ctime) {this.ctime = ctime;}
	public String getDate() {return date;}
	public void setDate(String date) {this.date = date;}
	public String getDateYm() {return dateYm;}
	public void setDateYm(String dateYm) {this.dateYm = dateYm;}
	public boolean isFirtstRecordOfDay() {return firtstRecordOfDay;}
	public void setFirtstRecordOfDay(boolean firtstRecordOfDay) {this.firtstRecordOfDay = firtstRecordOfDay;}
	public int getMonthSeq() {return monthSeq;}
	public void setMonthSeq(int monthSeq) {this.monthSeq = monthSeq;}
	
	/**实现Comparable接口的compareTo方法, 按时间倒序**/
	@Override
	public int compareTo(TuanKeXiaoShouOrder other) {
		// Sorts by ctime, descending. If this ctime is 100 and the other's is 200, it returns 1,
		// so the later record sorts first; equal times give 0.
		if(other.getCtime() > this.ctime) return 1;
		if(other.getCtime() < this.ctime) return -1;
		return 0;
	}
	
	@Override
	protected int getIgroup() {
		// The group key is the month sequence, so records of the same month share one group and
		// one header.
		return monthSeq;
	}
	
}
