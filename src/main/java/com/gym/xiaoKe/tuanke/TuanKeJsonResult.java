/*
 * Result object extending HttpResponse that carries one TuankeBean schedule plus lists of
 * comments, members, cards and coupons. Each list getter returns a new empty ArrayList when its
 * field is null, so callers can loop without null checks. The schedule getter has no such fallback
 * and may return null.
 */
package com.gym.xiaoKe.tuanke;

import com.gym.courseSubscribe.GlsComment;
import com.gym.courseSubscribe.GlsMembers;
import com.gym.courseSubscribe.TuankeBean;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class TuanKeJsonResult extends HttpResponse {

	private TuankeBean glSchedule = null;
	private List<GlsComment> glsComment = null;
	private List<GlsMembers> glsMembers = null;
	private List<MCards> cards = null;
	private List<Coupons> coupons = null;
	
	public TuankeBean getGlSchedule() {
		return glSchedule;
	}

	public void setGlSchedule(TuankeBean glSchedule) {
		this.glSchedule = glSchedule;
	}

	public List<GlsComment> getGlsComment() {
		// The empty list is new on each call and is not stored, so items added to it are lost;
		// only setGlsComment changes what later calls return.
		if(glsComment==null){
			return new ArrayList<GlsComment>();
		}
		return glsComment;
	}

	public void setGlsComment(List<GlsComment> glsComment) {
		this.glsComment = glsComment;
	}

	public List<GlsMembers> getGlsMembers() {
		if(glsMembers==null){
			return new ArrayList<GlsMembers>();
		}
		return glsMembers;
	}

	public void setGlsMembers(List<GlsMembers> glsMembers) {
		this.glsMembers = glsMembers;
	}

	public List<MCards> getCards() {
		if(cards==null){
			return new ArrayList<MCards>();
		}
		return cards;
	}

	public void setCards(List<MCards> cards) {
		this.cards = cards;
	}

	public List<Coupons> getCoupons() {
		if(coupons==null){
			return new ArrayList<Coupons>();
		}
		return coupons;
	}

	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}

	public TuanKeJsonResult() {
		super();
	}
}
