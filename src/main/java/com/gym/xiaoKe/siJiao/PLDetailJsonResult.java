/*
 * Result object extending HttpResponse that holds a detail record, coach and member comments, a
 * timeline list, a qrcode string, and server-time and deadline longs. Object fields start null and
 * numbers start at 0, except confirmedMode, which starts at -1. The confirmation mode is read
 * through getPlConfirmMode, which lets confirmedMode override plConfirmMode.
 */
package com.gym.xiaoKe.siJiao;

import com.gym.util.HttpResponse;

import java.util.ArrayList;

public class PLDetailJsonResult extends HttpResponse {

	private int confirmedMode = -1;//已确认模式（大于-1时代替plConfirmMode）
	
	private int plConfirmMode = 0;
	private PLDetail PLDetails = null;
	private CoachComment coachComment = null;
	private MemberComment memberComment = null;
	private ArrayList<PLTimeLine> details = null;
	private String qrcode = null;
	private long serverTime= 0;
	private int isPlConsumeAfterSignIn = 0;
	private long plConfirmDeadline = 0;

	public PLDetailJsonResult() {
		super();
	}

	public PLDetail getPLDetails() {
		return PLDetails;
	}

	public void setPLDetails(PLDetail pLDetails) {
		PLDetails = pLDetails;
	}

	/**
	 * With confirmedMode at its default -1 and plConfirmMode 2, this returns 2. After
	 * setConfirmedMode(0) it returns 0, and setPlConfirmMode no longer changes the result until
	 * confirmedMode is set below 0 again.
	 */
	public int getPlConfirmMode() {
		// 已确认模式优先
		if(confirmedMode>-1){
			return confirmedMode;
		}
		return plConfirmMode;
	}

	public void setPlConfirmMode(int plConfirmMode) {
		this.plConfirmMode = plConfirmMode;
	}

	public CoachComment getCoachComment() {
		return coachComment;
	}

	public void setCoachComment(CoachComment coachComment) {
		this.coachComment = coachComment;
	}

	public MemberComment getMemberComment() {
		return memberComment;
	}

	public void setMemberComment(MemberComment memberComment) {
		this.memberComment = memberComment;
	}

	public ArrayList<PLTimeLine> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<PLTimeLine> details) {
		this.details = details;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public int getIsPlConsumeAfterSignIn() {
		return isPlConsumeAfterSignIn;
	}

	public void setIsPlConsumeAfterSignIn(int isPlConsumeAfterSignIn) {
		this.isPlConsumeAfterSignIn = isPlConsumeAfterSignIn;
	}

	public long getPlConfirmDeadline() {
		return plConfirmDeadline;
	}

	public void setPlConfirmDeadline(long plConfirmDeadline) {
		this.plConfirmDeadline = plConfirmDeadline;
	}

	/**
	 * Returns the raw field, so -1 here means no override is set, unlike getPlConfirmMode, which
	 * falls back to plConfirmMode.
	 */
	public int getConfirmedMode() {
		return confirmedMode;
	}

	public void setConfirmedMode(int confirmedMode) {
		this.confirmedMode = confirmedMode;
	}

}
