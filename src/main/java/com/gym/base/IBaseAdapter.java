/*
 * Base list adapter over a list owned by the caller. getView inflates layoutId only when no
 * recycled view is offered, then hands every row to getConvertView for binding. The list is held
 * by reference, so the caller's changes show after notifyDataSetChanged. The two-argument
 * notifyDataSetChanged rebinds a single visible row without rebuilding the list.
 */
package com.gym.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器基类：按布局id创建条目视图，子类在getConvertView中绑定数据
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {
    protected Context context = null;
    protected List<T> list = null;
    private int layoutId = 0;

    public IBaseAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position serves as its id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        getConvertView(convertView, list, position);
        return convertView;
    }

    //只刷新列表中可见的一条
    public void notifyDataSetChanged(AbsListView listView, int position) {
        int first = listView.getFirstVisiblePosition();
        // Rows off screen are skipped. With rows 10 to 15 visible, position 12 rebinds child 2.
        if (position >= first && position <= listView.getLastVisiblePosition()) {
            getView(position, listView.getChildAt(position - first), listView);
        }
    }

    //绑定条目数据
    public abstract void getConvertView(View convertView, List<T> list, int position);
}
