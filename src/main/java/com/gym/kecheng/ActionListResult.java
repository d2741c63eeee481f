/*
 * Reply carrying a list of Section entries alongside the HttpResponse fields.
 */
package com.gym.kecheng;

import com.gym.util.HttpResponse;

import java.util.ArrayList;

/**
 * 课程小节动作列表的返回结果。
 */
public class ActionListResult extends HttpResponse {

    /**
     * Starts as null, so check it before iterating.
     */
    private ArrayList<Section> sectionList = null;

    public ArrayList<Section> getSectionList() {
        return sectionList;
    }

    public void setSectionList(ArrayList<Section> sectionList) {
        this.sectionList = sectionList;
    }
}
