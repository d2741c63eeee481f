package com.gym.view.sideanddrag;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 工具类
 */
public class Utils {

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
