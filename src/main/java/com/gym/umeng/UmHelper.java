/*
 * Wraps the Umeng analytics SDK in static calls. uMInit must run first to register the app key
 * with logging turned on. The resume/pause pair records both page and session timing for a screen,
 * and the sign-in/sign-off pair ties events to the uid read from preferences.
 */
package com.gym.umeng;

import android.content.Context;

import com.gym.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmHelper {

    /**
    * 友盟相关的初始化以及配置放到这里来
    * @param mContext 上下文
    *
    */
    public static void uMInit(Context mContext){
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(mContext, UmengConstant.APPKEY
                , "10001", 1, null);
    }
    public static void onActivityResume(Context mContext,String activityName){
        MobclickAgent.onPageStart(activityName);
        MobclickAgent.onResume(mContext);
    }

    public static void onActivityPause(Context mContext,String activityName){
        MobclickAgent.onPageEnd(activityName);
        MobclickAgent.onPause(mContext);
    }

    public static void onLoginSuccess(){
        // Reads the uid from preferences, so call this after UserInfoDbHelper.save has stored it.
        MobclickAgent.onProfileSignIn(String.valueOf(PrefUtil.getUid()));
    }

    public static void onLogout(){
        MobclickAgent.onProfileSignOff();
    }
}
