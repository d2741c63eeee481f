/*
 * Holds the member card list from an HTTP response. When no list was set, getCardList creates an
 * empty list and keeps it, so later calls return that same list and additions to it remain.
 */
package com.gym.newMember.huiYuanKa.all;

import com.gym.member.GymMemberCard;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class GymMemberCardResult extends HttpResponse {
	private List<GymMemberCard> cardList = null;

	public List<GymMemberCard> getCardList() {
		if(cardList == null){
			cardList = new ArrayList<GymMemberCard>();
		}
		return cardList;
	}

	public void setCardList(List<GymMemberCard> cardList) {
		this.cardList = cardList;
	}
}
