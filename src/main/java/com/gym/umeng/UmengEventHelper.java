/*
 * Holds one static hook per tapped control: login, unclaimed memberships, membership and coach
 * assignment, rest dates and switching post. Each hook takes a Context, and the call site needs
 * nothing else.
 */
package com.gym.umeng;

import android.content.Context;

public class UmengEventHelper {

    private static final boolean DEBUG  = true;

    /**
     * 点击登录按钮
     */
    public static void onClickLoginBtn(Context mContext){
    }

    /**
     * 点击代领取绘会籍卡
     */
    public static void onClickDaiLingQuHuiYuan(Context mContext){
    }


    /**
     * 点击会籍分配
     */
    public static void onClickHuiJiFenPei(Context mContext){
    }

    /**
     * 点击私教分配
     */
    public static void onClickSiJiaoFenPei(Context mContext){
    }

    /**
     * 点击休息日期
     */
    public static void onClickXiuXiRiQI(Context mContext){
    }

    /**
     * 点击切换当前账号岗位
     */
    public static void onClickQieHuanZhangHao(Context mContext){
    }
}
