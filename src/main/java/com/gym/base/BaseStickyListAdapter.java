/*
 * Abstract base for list adapters that feed a sticky-header list and also support fast-scroll
 * section indexing. It adds no behavior of its own: it redeclares the BaseAdapter,
 * StickyListHeadersAdapter and SectionIndexer methods as abstract, so every subclass must supply
 * its own rows, header views and section mapping.
 */
package com.gym.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;

public abstract class BaseStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {
    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);

    @Override
    public abstract Object getItem(int position);

    @Override
    public abstract long getItemId(int position);

    @Override
    public abstract int getCount();

    @Override
    public abstract Object[] getSections();

    @Override
    public abstract int getPositionForSection(int sectionIndex);

    @Override
    public abstract int getSectionForPosition(int position);

    @Override
    public abstract View getHeaderView(int position, View convertView, ViewGroup parent) ;

    @Override
    public abstract long getHeaderId(int position);
}
