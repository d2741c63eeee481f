/*
 * Holds a context and an ordered list of menu items. getMenuItems returns the live list, so items
 * show in the order they were added.
 */
package com.gym.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单，由SwipeMenuCreator添加菜单项
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
