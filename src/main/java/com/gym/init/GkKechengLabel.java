/*
 * Course label that also builds the ordered label lists for display. Each of the two list builders
 * reads labels through a DbHelper. When nothing is stored it returns a single placeholder.
 * Otherwise it sorts by label_id, keeps a label with id 14 in front if it came first, and prepends
 * an "all" entry with id 0. compareTo orders labels by ascending label_id, and Collections.sort
 * relies on that ordering here.
 */
package com.gym.init;

import android.text.TextUtils;

import com.gym.util.ILog;

import java.util.ArrayList;
import java.util.Collections;

public class GkKechengLabel implements Comparable<GkKechengLabel> {
    private int label_id = 0;
    private int app_id = 0;
    private String name = null;
    private int type = 0;
    private long uptime = 0;

    public GkKechengLabel() {

    }

    public GkKechengLabel(int label_id, int app_id, String name, int type, long uptime) {
        this.label_id = label_id;
        this.app_id = app_id;
        this.name = name;
        this.type = type;
        this.uptime = uptime;
    }

    /**
     * 从数据库读取公开课标签列表
     */
    public static ArrayList<GkKechengLabel> getGkKechengLabels() {
        return GkKechengLabelDbHelper.getGkKechengLabels();
    }

    /**
     * 获取所有公开课标签列表，并将全部加到首位
     */
    public static ArrayList<GkKechengLabel> getAllGkKechengLabels() {
        // Example: stored ids 5, 14, 3 come back as [14, 5, 3] because the reader puts id 14
        // first. Then 14 is removed, [5, 3] sorts to [3, 5], 14 goes back to index 0 and the all
        // entry is put before it, giving [0, 14, 3, 5].
        ArrayList<GkKechengLabel> list = getGkKechengLabels();
        ILog.e("---------取得的公开课标签---------------------: " + list.size());

        // With no stored labels, only a placeholder with an empty name is returned, and no all
        // entry is added.
        if (list.isEmpty()) {
            GkKechengLabel gkKechengLabel = new GkKechengLabel();
            gkKechengLabel.setLabel_id(99999999);
            gkKechengLabel.setName("");
            list.add(gkKechengLabel);
            return list;

        } else {
            GkKechengLabel gkKechengLabel = new GkKechengLabel();
            gkKechengLabel.setLabel_id(0);
            gkKechengLabel.setName("全部");
            GkKechengLabel labelFirst = list.get(0);
            // Only the first element is checked. A label with id 14 stays in front only when the
            // reader placed it first; otherwise it is sorted along with the rest.
            if (labelFirst.getLabel_id() != 14) {
                Collections.sort(list);
                list.add(0, gkKechengLabel);
                return list;
            }

            list.remove(labelFirst);
            Collections.sort(list);
            list.add(0, labelFirst);
            list.add(0, gkKechengLabel);
            return list;
        }
    }

    /**
     * 获取所有私有课程标签，从数据库
     */
    public static ArrayList<GkKechengLabel> getSiyouKechengLabels() {
        return SiyouKechengLabelDbHelper.getGkKechengLabels();
    }

    /**
     * 获取所有私有课标签列表，并将全部加到首位
     */
    public static ArrayList<GkKechengLabel> getAllSiyouKechengLabels() {
        // Applies the same ordering rule as getAllGkKechengLabels to the labels read through
        // SiyouKechengLabelDbHelper.
        ArrayList<GkKechengLabel> list = getSiyouKechengLabels();

        if (list.isEmpty()) {
            GkKechengLabel gkKechengLabel = new GkKechengLabel();
            gkKechengLabel.setLabel_id(99999999);
            gkKechengLabel.setName("");
            list.add(gkKechengLabel);
            return list;

        } else {
            GkKechengLabel gkKechengLabel = new GkKechengLabel();
            gkKechengLabel.setLabel_id(0);
            gkKechengLabel.setName("全部");
            GkKechengLabel labelFirst = list.get(0);
            if (labelFirst.getLabel_id() != 14) {
                Collections.sort(list);
                list.add(0, gkKechengLabel);
                return list;
            }

            list.remove(labelFirst);
            Collections.sort(list);
            list.add(0, labelFirst);
            list.add(0, gkKechengLabel);
            return list;
        }
    }


    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        // Never returns null: a null or empty name comes back as an empty string.
        if (TextUtils.isEmpty(name)) return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    @Override
    public int compareTo(GkKechengLabel another) {
        // The difference of the two ids gives ascending label_id order.
        return label_id - another.getLabel_id();
    }
}
