/*
 * Data holder for one section: ids, name, image, background-music path and name, counts, timing
 * and ordering values, and its list of actions. PreSectionAdapter reads the name for header rows
 * and the actions for the nested list. getIgroup exposes secid to the IGroup base class. The class
 * only stores these values and checks none of them.
 */
package com.gym.kecheng;

import com.gym.base.IGroup;

import java.util.ArrayList;
import java.util.List;

public class Section extends IGroup {
    /**
     * secid is also the value getIgroup returns, so it should be set before the object is handed
     * to code that uses IGroup.
     */
    private int secid = 0;
    private int pid = 0;
    private int app_id = 0;
    private int lesid = 0;
    private String name = null;
    private String image = null;
    private int action_count = 0;
    private String bgm_path = null;
    private String bgm_name = null;
    private int duration = 0;
    private int difficulty = 0;
    private int cal = 0;
    private int uptime = 0;
    /**
     * sort and sort2 are only stored here; nothing in this class orders sections by them.
     */
    private int sort = 0;
    private int sort2 = 0;

    /**
     * Starts as an empty list, so getActions returns non-null unless setActions is given null.
     */
    private List<KechengAction> actions = new ArrayList<>();

    public int getSecid() {
        return secid;
    }

    public void setSecid(int secid) {
        this.secid = secid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getLesid() {
        return lesid;
    }

    public void setLesid(int lesid) {
        this.lesid = lesid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAction_count() {
        return action_count;
    }

    public void setAction_count(int action_count) {
        this.action_count = action_count;
    }

    public String getBgm_path() {
        return bgm_path;
    }

    public void setBgm_path(String bgm_path) {
        this.bgm_path = bgm_path;
    }

    public String getBgm_name() {
        return bgm_name;
    }

    public void setBgm_name(String bgm_name) {
        this.bgm_name = bgm_name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getCal() {
        return cal;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getUptime() {
        return uptime;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort2() {
        return sort2;
    }

    public void setSort2(int sort2) {
        this.sort2 = sort2;
    }

    public List<KechengAction> getActions() {
        return actions;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through
     * getActions.
     */
    public void setActions(List<KechengAction> actions) {
        this.actions = actions;
    }

    /**
     * Every Section left with the default secid of 0 reports the same value here.
     */
    @Override
    protected int getIgroup() {
        return secid;
    }
}
