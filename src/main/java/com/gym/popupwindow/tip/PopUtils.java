/*
 * Computes screen coordinates that place a popup view next to an anchor view. It measures the
 * popup without constraints and puts it below the anchor plus downMargin. If the space under the
 * anchor is smaller than the popup, it puts it above the anchor minus upMargin instead.
 * Horizontally it is always flush with the right edge of the screen.
 */
package com.gym.popupwindow.tip;

import android.util.DisplayMetrics;
import android.view.View;

import com.gym.application.IApplication;

/**
 * PopUtils
 * 计算弹出窗口显示位置的帮助类
 */

public class PopUtils {

    /**
     * 计算位置
     * @param anchorView 锚点视图
     * @param popupWindow 弹出窗口视图
     * @param downMargin 向下弹出时与锚点的间距
     * @param upMargin 向上弹出时与锚点的间距
     * @return 弹出窗口的坐标
     */
    public static int[] calculatePopWindowPos(View anchorView, View popupWindow, int downMargin, int upMargin) {
        final int pos[] = new int[2];
        /**
         * 获取锚点View在屏幕上的左上角坐标位置
         */
        int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);

        //锚点高度
        final int anchorHeight = anchorView.getHeight();
        //屏幕参数
        final DisplayMetrics metrics =  IApplication.getContext().getResources().getDisplayMetrics();
        //屏幕高
        final int screenHeight = metrics.heightPixels;
        //屏幕宽
        final int screenWidth = metrics.widthPixels;
        //测量
        popupWindow.measure(0, 0);
        //弹出窗口布局参数
        final int popupHeight = popupWindow.getMeasuredHeight();
        final int popupWidth = popupWindow.getMeasuredWidth();
        /**
         * 判断需要向上弹出还是向下弹出显示
         */
        //锚点下方剩余空间是否小于窗口高
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            pos[0] = screenWidth-popupWidth;
            pos[1] = anchorLoc[1] - popupHeight - upMargin;
        }else {
            pos[0] = screenWidth-popupWidth;
            pos[1] = anchorLoc[1] + anchorHeight + downMargin;
        }
        return pos;
    }
}
