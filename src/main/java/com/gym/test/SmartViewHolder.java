/*
 * This reusable RecyclerView holder registers itself as its item view's click listener and
 * forwards clicks to an AdapterView.OnItemClickListener, passing a null parent. Chainable setters
 * find a child by id and change its text, colour, image or visibility. They silently do nothing
 * when the view is absent or of the wrong type. Id 0 targets the item view itself.
 */
package com.gym.test;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用的 ViewHolder
 */

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * May be null, in which case clicks are ignored.
     */
    private final AdapterView.OnItemClickListener mListener;
    /**
     * Fallback position supplied by the adapter; -1 means it was never set.
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        //添加背景
        if (itemView.getBackground() == null) {
            TypedValue out = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is captured before the background changes, because setting a drawable
            // background can replace the view's padding.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();
            // If the theme does not resolve the attribute, the background stays empty but the
            // saved padding is still reapplied.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, out, true))
                itemView.setBackgroundResource(out.resourceId);
            //避免因为使用背景而错乱内边距导致不对称
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition returns -1 while the item is removed or layout is pending; the
            // stored mPosition is then used, and the click is dropped if neither is set.
            int position = getAdapterPosition();
            if (position >= 0)
                mListener.onItemClick(null, v, position, getItemId());
            else {
                if (mPosition > -1)
                    mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    private View findViewById(int id) {
        // An id of 0 addresses the root item view.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence value) {
        View view = findViewById(id);
        // instanceof is false for null, so an unknown id is skipped.
        if (view instanceof TextView)
            ((TextView) view).setText(value);
        return this;
    }

    public SmartViewHolder text(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof TextView)
            ((TextView) view).setText(resId);
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorId) {
        View view = findViewById(id);
        // colorId is a colour resource id, resolved against the view's context.
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        return this;
    }

    public SmartViewHolder image(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof ImageView)
            ((ImageView) view).setImageResource(resId);
        return this;
    }

    public SmartViewHolder gone(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.GONE);
        return this;
    }

    public SmartViewHolder visible(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.VISIBLE);
        return this;
    }
}
