/*
 * Holds one swipe menu item's background, width and icon. The context is kept only to turn an icon
 * resource id into a Drawable.
 */
package com.gym.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、宽度、图标
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    private int width;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int resId) {
        // Loads the drawable right away through the stored context. An unknown id throws
        // Resources.NotFoundException.
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }
}
