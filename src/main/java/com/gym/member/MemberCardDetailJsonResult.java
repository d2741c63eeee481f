/*
 * Holds the parsed reply for a member card's detail: the card, its branches, visible group-card
 * members, card type periods, purchase recharge records, sign rule, server time and two recharge
 * totals. Each list getter returns a new empty list when its field is null, so callers can iterate
 * without null checks. That new list is not stored, so adding to it leaves this object unchanged.
 * getCard and getSignRule can still return null. The setters assign the given references directly,
 * and the scalar fields default to 0 when the reply omits them.
 */
package com.gym.member;

import com.gym.init.Branch;
import com.gym.member.detail.signrule.SignRule;
import com.gym.member.recharge.RechargeRecord;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class MemberCardDetailJsonResult extends HttpResponse {
    private GymMemberCard card = null;
    private List<Branch> branchList = null;//当前会员所在门店信息
    private List<GymMember> memberList = null;//用户可见团卡成员
    private List<CardTypePeriod> cardTypePeriod = null;
    private List<RechargeRecord> buyRechargeList = null;
    private SignRule signRule = null;

    private long serverTime = 0;
    private float totalBuyRecharge = 0;
    private float totalRecharge = 0;

    public GymMemberCard getCard() {
        return card;
    }

    public void setCard(GymMemberCard card) {
        this.card = card;
    }

    public List<Branch> getBranchList() {
        return null == branchList ? new ArrayList<>() : branchList;
    }

    public void setBranchList(List<Branch> branchList) {
        this.branchList = branchList;
    }

    public List<GymMember> getMemberList() {
        return null == memberList ? new ArrayList<>() : memberList;
    }

    public void setMemberList(List<GymMember> memberList) {
        this.memberList = memberList;
    }

    public List<CardTypePeriod> getCardTypePeriod() {
        return null == cardTypePeriod ? new ArrayList<>() : cardTypePeriod;
    }

    public void setCardTypePeriod(List<CardTypePeriod> cardTypePeriod) {
        this.cardTypePeriod = cardTypePeriod;
    }

    public List<RechargeRecord> getBuyRechargeList() {
        return null == buyRechargeList ? new ArrayList<RechargeRecord>() : buyRechargeList;
    }

    public void setBuyRechargeList(List<RechargeRecord> buyRechargeList) {
        this.buyRechargeList = buyRechargeList;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public float getTotalBuyRecharge() {
        return totalBuyRecharge;
    }

    public void setTotalBuyRecharge(float totalBuyRecharge) {
        this.totalBuyRecharge = totalBuyRecharge;
    }

    public float getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(float totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public SignRule getSignRule() {
        return signRule;
    }

    public void setSignRule(SignRule signRule) {
        this.signRule = signRule;
    }
}
