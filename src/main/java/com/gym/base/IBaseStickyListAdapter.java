/*
 * Adapter for a sticky-header list. Rows and headers each inflate their own layout only when no
 * recycled view is offered, and the subclass binds them through getConvertView and
 * getHeaderConvertView. A row's header id is its IGroup group number.
 */
package com.gym.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * 带分组头部的通用适配器：条目为IGroup，组号相同的相邻条目共用一个头部
 */
public abstract class IBaseStickyListAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {
    protected Context context = null;
    protected List<T> list = null;
    private int layoutId = 0;
    private int headerLayoutId = 0;

    public IBaseStickyListAdapter(Context context, List<T> list, int layoutId, int headerLayoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.headerLayoutId = headerLayoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so the row layout is inflated with
        // parent but not attached to it.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        getConvertView(convertView, list, position);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Headers are recycled apart from rows and use headerLayoutId.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
        }
        getHeaderConvertView(convertView, list, position);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Every item must implement IGroup; any other type throws ClassCastException here. For
        // example, groups 1, 1, 2 give headers at rows 0 and 2.
        return ((IGroup) list.get(position)).getIgroup();
    }

    //刷新一条：吸顶列表的子项包着头部，这里整体刷新
    public void notifyDataSetChanged(com.handmark.stickylistheaders.StickyListHeadersListView listView, int position) {
        notifyDataSetChanged();
    }

    //绑定条目数据
    public abstract void getConvertView(View convertView, List<T> list, int position);

    //绑定头部数据
    public abstract void getHeaderConvertView(View convertView, List<T> list, int position);
}
