package com.bramerel.gesture;

import android.view.View;

/**
 * android SDK16的新特性函数实现调用
 */
public class SDK16 {

    /**
     * 在该view动画下，执行runnable内容
     * @param view
     * @param runnable
     */
    public static void postOnAnimation(View view ,Runnable runnable) {
        // View.postOnAnimation exists only from API 16, so callers on older platforms must not
        // reach this line.
        view.postOnAnimation(runnable);
    }

}
