/*
 * Plain data holder for one staff record, plus list-display fields kept beside the stored data.
 * The static getters only forward, to SellerAndCoachDbHelper or, for getAllSalesmanNByCareer, to
 * WorkmanHelper's companion object, so no query logic lives in this class. fromCopy produces a
 * separate object with every field copied, so flags such as selected can change on one row without
 * touching the source. The base IGroup reads the display field group through getIgroup, not the
 * stored group_id.
 */
package com.gym.followup;

import android.util.SparseArray;

import com.gym.base.IGroup;
import com.gym.init.SellerAndCoachDbHelper;
import com.gym.workman.WorkmanHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作人员（销售、教练、前台等），本地缓存见 SellerAndCoachDbHelper
 */
public class Workman extends IGroup {
    /**
     * Stored record fields; all start at 0 or null, so a fresh instance carries no identity until
     * set.
     */
    private int uid = 0;
    private int club_id = 0;
    private int branch_id = 0;
    private String name = null;
    private int sex = 0;
    private String image = null;
    private int career = 0;
    private int status = 0;
    private int group_id = 0;
    private String group_name = null;
    private int manager_id = 0;
    private int leader_id = 0;
    private String phone = null;
    private int level = 0;//级别，列表按级别降序

    // 列表显示用
    private int type = 0;
    /**
     * count and memberCount are only stored and returned here; nothing in this class computes
     * them.
     */
    private int count = 0;
    private int memberCount = 0;
    /**
     * Value reported to IGroup through getIgroup.
     */
    private int group = 0;
    private boolean selected = false;
    private boolean showRightArrow = false;

    /**
     * Leaves every field at its default.
     */
    public Workman() {

    }

    /**
     * Sets the seven identity fields; status, group, phone, level and all display fields keep
     * their defaults.
     */
    public Workman(int uid, int club_id, int branch_id, String name, int sex, String image, int career) {
        this.uid = uid;
        this.club_id = club_id;
        this.branch_id = branch_id;
        this.name = name;
        this.sex = sex;
        this.image = image;
        this.career = career;
    }

    /**
     * 复制一份，列表中每行各持有自己的对象
     */
    public static Workman fromCopy(Workman workman) {
        // Passing null throws NullPointerException on the first field read; the string fields end
        // up referring to the same immutable String objects as the source.
        Workman copy = new Workman(workman.uid, workman.club_id, workman.branch_id, workman.name, workman.sex, workman.image, workman.career);
        copy.status = workman.status;
        copy.group_id = workman.group_id;
        copy.group_name = workman.group_name;
        copy.manager_id = workman.manager_id;
        copy.leader_id = workman.leader_id;
        copy.phone = workman.phone;
        copy.level = workman.level;
        // Display state is copied too, so a copy of a selected row starts out selected.
        copy.type = workman.type;
        copy.count = workman.count;
        copy.memberCount = workman.memberCount;
        copy.group = workman.group;
        copy.selected = workman.selected;
        copy.showRightArrow = workman.showRightArrow;
        return copy;
    }

    /**
     * The meaning of career values is left to SellerAndCoachDbHelper.
     */
    public static ArrayList<Workman> getAllMan(int career) {
        return SellerAndCoachDbHelper.getAllMan(career);
    }

    public static ArrayList<Workman> getAllSalesman() {
        return SellerAndCoachDbHelper.getAllSalesman();
    }

    public static ArrayList<Workman> getAllSalesmanN() {
        return SellerAndCoachDbHelper.getAllSalesmanN();
    }

    /**
     * 按当前用户职位取可见的销售
     */
    public static List<Workman> getAllSalesmanNByCareer() {
        // Returns List rather than ArrayList, unlike the other lookups.
        return WorkmanHelper.Companion.getSelfSaleWorkmans();
    }

    public static ArrayList<Workman> getAllCoach() {
        return SellerAndCoachDbHelper.getAllCoach();
    }

    public static ArrayList<Workman> getAllCoachN() {
        return SellerAndCoachDbHelper.getAllCoachN();
    }

    /**
     * Keyed by whatever int SellerAndCoachDbHelper chooses; nothing here sets the key.
     */
    public static SparseArray<Workman> getAllManMapping() {
        return SellerAndCoachDbHelper.getAllManMapping();
    }

    public static SparseArray<String> getQianTaiNameMapping() {
        return SellerAndCoachDbHelper.getQianTaiNameMapping();
    }

    public static SparseArray<String> getSellersNameMapping() {
        return SellerAndCoachDbHelper.getSellersNameMapping();
    }

    public static SparseArray<String> getCoachNameMapping() {
        return SellerAndCoachDbHelper.getCoachNameMapping();
    }

    public static SparseArray<Workman> getCoachMapping() {
        return SellerAndCoachDbHelper.getCoachMapping();
    }

    public static SparseArray<Workman> getSalesMapping() {
        return SellerAndCoachDbHelper.getSalesMapping();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCareer() {
        return career;
    }

    public void setCareer(int career) {
        this.career = career;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGroup_id() {
        return group_id;
    }

    /**
     * group_id is independent of group: changing it does not affect getIgroup.
     */
    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getManager_id() {
        return manager_id;
    }

    public void setManager_id(int manager_id) {
        this.manager_id = manager_id;
    }

    public int getLeader_id() {
        return leader_id;
    }

    public void setLeader_id(int leader_id) {
        this.leader_id = leader_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Changes what getIgroup reports.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only this object is marked; other copies made by fromCopy keep their own flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    @Override
    protected int getIgroup() {
        return group;
    }
}
