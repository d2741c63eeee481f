/*
 * Holds one card-type record (ids, name, card_type, status) plus UI-only state for an expandable
 * list: a display name, an expanded flag and child entries. Static helpers forward to
 * CardListTypeDbHelper to load all, unique or grouped entries, and getArrayByCtId indexes the full
 * load by ct_id. Equality, hashing and the group key all use card_type alone, so entries that
 * share a card type collapse together in hash-based collections and grouping.
 */
package com.gym.card;

import android.util.SparseArray;

import com.gym.base.IGroup;
import com.gym.init.CardListTypeDbHelper;

import java.util.ArrayList;
import java.util.List;

public class CardListType extends IGroup {
    private int ct_id = 0;
    private int club_id = 0;
    private int branch_id = 0;
    private String name = null;
    private int card_type = 0;
    private int status = 0;

    /**
     * Filled by callers for display; neither constructor sets it.
     */
    private String card_type_name = null;
    private boolean showList = false;
    private List<CardListType> subList = null;

    public CardListType() {

    }

    public CardListType(int ct_id, int club_id, int branch_id, String name, int card_type, int status) {
        this.ct_id = ct_id;
        this.club_id = club_id;
        this.branch_id = branch_id;
        this.name = name;
        this.card_type = card_type;
        this.status = status;
    }

    public static SparseArray<String> getCardListNameMapping() {
        return CardListTypeDbHelper.getCardListNameMapping();

    }

    /**
     * Loads every entry and keys it by ct_id; when two entries share a ct_id, the later one in
     * load order replaces the earlier. Looking up an unknown id in the SparseArray returns null.
     */
    public static SparseArray<CardListType> getArrayByCtId() {
        SparseArray<CardListType> arrayByCtId = new SparseArray<>();
        List<CardListType> allCardListType = getAllCardListType();
        for (CardListType cardListType : allCardListType) {
            arrayByCtId.put(cardListType.ct_id, cardListType);
        }
        return arrayByCtId;
    }

    public static ArrayList<CardListType> getAllCardListType() {
        return CardListTypeDbHelper.getAllCardListType();
    }

    public static ArrayList<CardListType> getUniqueCardListType() {
        return CardListTypeDbHelper.getUniqueCardListType();
    }

    public static ArrayList<CardListType> getUniqueCardListType1() {
        return CardListTypeDbHelper.getUniqueCardListType1();
    }

    public static SparseArray<ArrayList<CardListType>> getSortedCardListType() {
        return CardListTypeDbHelper.getSortedCardListType();
    }

    public int getCt_id() {
        return ct_id;
    }

    public void setCt_id(int ct_id) {
        this.ct_id = ct_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    /**
     * A null child list yields a new empty list on each call, so items added to that returned list
     * are not kept; children must be stored through setSubList.
     */
    public List<CardListType> getSubList() {
        if(subList==null){
            return new ArrayList<CardListType>();
        }
        return subList;
    }

    public void setSubList(List<CardListType> subList) {
        this.subList = subList;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    /**
     * Matches equals by depending only on card_type; for example, card_type 2 hashes to 20462
     * whatever the ids or name.
     */
    @Override
    public int hashCode() {
        return card_type * 10231;
    }

    /**
     * Two entries with different ct_id or name but the same card_type are equal, so a HashSet
     * keeps only one of them.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CardListType) {
            if (this.card_type == ((CardListType) object).getCard_type()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes card_type as the key IGroup groups entries by.
     */
    @Override
    protected int getIgroup() {
        return card_type;
    }
}
