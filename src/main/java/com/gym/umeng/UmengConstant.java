package com.gym.umeng;

/**
 * Holds the Umeng app key passed to UMConfigure.init.
 */
public class UmengConstant {
    //Appkey 对应那个应用 要统计哪个应用的数值 就填写哪个以下的死值
    public static final String APPKEY = "YOUR_UMENG_APPKEY";
}
