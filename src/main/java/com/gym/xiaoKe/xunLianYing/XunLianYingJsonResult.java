/*
 * Result object extending HttpResponse that carries one XunLianYingBean schedule detail plus lists
 * of comments, member attendances, members and MCards cards. Every list getter replaces a null
 * field with a new empty ArrayList, so callers may loop or call size() directly.
 * getTcScheduleDetail has no such fallback and can return null.
 */
package com.gym.xiaoKe.xunLianYing;

import com.gym.courseSubscribe.GlsComment;
import com.gym.courseSubscribe.TcMemberAttendances;
import com.gym.courseSubscribe.TcMembers;
import com.gym.courseSubscribe.XunLianYingBean;
import com.gym.util.HttpResponse;
import com.gym.xiaoKe.tuanke.MCards;

import java.util.ArrayList;
import java.util.List;

public class XunLianYingJsonResult extends HttpResponse {

	private XunLianYingBean tcScheduleDetail = null;
	private List<GlsComment> tcComments = null;
	private List<TcMemberAttendances> tcMemberAttendances = null;
	private List<TcMembers> tcMembers = null;
	private List<MCards> cards = null;

	public XunLianYingBean getTcScheduleDetail() {
		return tcScheduleDetail;
	}

	public void setTcScheduleDetail(XunLianYingBean tcScheduleDetail) {
		this.tcScheduleDetail = tcScheduleDetail;
	}

	public List<GlsComment> getTcComments() {
		// A null field yields a new list on each call, so two calls return different objects, and
		// adding to one changes neither the field nor the next result.
		if (tcComments == null) {
			return new ArrayList<GlsComment>();
		}
		return tcComments;
	}

	public void setTcComments(List<GlsComment> tcComments) {
		this.tcComments = tcComments;
	}

	public List<TcMemberAttendances> getTcMemberAttendances() {
		if (tcMemberAttendances == null) {
			return new ArrayList<TcMemberAttendances>();
		}
		return tcMemberAttendances;
	}

	public void setTcMemberAttendances(
			List<TcMemberAttendances> tcMemberAttendances) {
		this.tcMemberAttendances = tcMemberAttendances;
	}

	public List<TcMembers> getTcMembers() {
		if (tcMembers == null) {
			return new ArrayList<TcMembers>();
		}
		return tcMembers;
	}

	public void setTcMembers(List<TcMembers> tcMembers) {
		this.tcMembers = tcMembers;
	}

	public List<MCards> getCards() {
		// Same null rule as the other lists: passing null to setCards makes this return an empty
		// list again.
		if (cards == null) {
			return new ArrayList<MCards>();
		}
		return cards;
	}

	public void setCards(List<MCards> cards) {
		this.cards = cards;
	}

	public XunLianYingJsonResult() {
		super();
	}

}
