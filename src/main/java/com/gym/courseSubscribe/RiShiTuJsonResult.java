/*
 * Holds a server reply, extending HttpResponse, that carries three lists: group classes, private
 * courses and training camps.
 */
package com.gym.courseSubscribe;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class RiShiTuJsonResult extends HttpResponse{

    private List<TuankeBean> glList = null;
    private List<SiJiaoBean> plList = null;
    private List<XunLianYingBean> tcList = null;

    public List<TuankeBean> getGlList() {
        // Each getter returns a new empty list when its field is null, so callers can loop without
        // a null check; that empty list is not stored.
        return null == glList ? new ArrayList<TuankeBean>() : glList;
    }

    public void setGlList(List<TuankeBean> glList) {
        this.glList = glList;
    }

    public List<SiJiaoBean> getPlList() {
        return null == plList ? new ArrayList<SiJiaoBean>() : plList;
    }

    public void setPlList(List<SiJiaoBean> plList) {
        this.plList = plList;
    }

    public List<XunLianYingBean> getTcList() {
        return null == tcList ? new ArrayList<XunLianYingBean>() : tcList;
    }

    public void setTcList(List<XunLianYingBean> tcList) {
        this.tcList = tcList;
    }
}
