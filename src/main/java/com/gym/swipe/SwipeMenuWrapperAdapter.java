/*
 * Forwards every ListAdapter call except getView to the wrapped adapter, and leaves getView to
 * subclasses that wrap each row. Observer registration is forwarded too, so the wrapped adapter's
 * own change notifications reach the ListView directly.
 */
package com.gym.swipe;

import android.database.DataSetObserver;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 侧滑菜单列表的适配器基类：包住列表原来的适配器，除getView外都交给它；每行外层都是SwipeMenuLayoutA，行类型沿用原适配器
 */
public abstract class SwipeMenuWrapperAdapter implements WrapperListAdapter {

    /**
     * Set once in the constructor; every method here dereferences it.
     */
    protected final ListAdapter mWrapped;

    protected SwipeMenuWrapperAdapter(ListAdapter adapter) {
        mWrapped = adapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mWrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mWrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mWrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mWrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mWrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mWrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mWrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mWrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mWrapped.hasStableIds();
    }

    /**
     * Because the wrapped types are reported, a recycled row is only handed back for a position of
     * the same wrapped type, so the wrapped adapter can rebind its child 0.
     */
    @Override
    public int getItemViewType(int position) {
        return mWrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mWrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mWrapped.isEmpty();
    }
}
