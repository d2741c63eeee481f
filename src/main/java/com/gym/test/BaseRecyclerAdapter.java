/*
 * Keeps one list of models that serves both a RecyclerView and a ListView. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder directly. The ListView path in getView reuses those same
 * two methods and stores the holder in the row's tag. refresh and loadMore change the list and
 * then notify both kinds of observers, so either host redraws.
 */
package com.gym.test;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用适配器：既可作RecyclerView的Adapter，也可作ListView的ListAdapter；每行用同一个布局
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {

    private final int mLayoutId;
    protected final List<T> mList = new ArrayList<>();
    /**
     * Holds ListView observers separately, because RecyclerView's notifyDataSetChanged reaches
     * only RecyclerView observers.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    public BaseRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; attachToRoot is false, so the parent only
        // supplies layout params.
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), null);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 替换全部数据
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // collection must be non-null.
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
        mObservable.notifyChanged();
        return this;
    }

    /**
     * 追加数据
     */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
        mObservable.notifyChanged();
        return this;
    }

    //ListAdapter
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder;
        if (convertView == null) {
            // getItemViewType is RecyclerView.Adapter's, which returns 0 unless overridden; that
            // matches getViewTypeCount of 1.
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (SmartViewHolder) convertView.getTag();
        }
        // A recycled view still carries the holder of its earlier row, so the position is reset on
        // every call before binding.
        holder.setPosition(position);
        onBindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One type fits the single layout; returning more would require getItemViewType to return
        // matching values.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
