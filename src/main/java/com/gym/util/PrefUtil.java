/*
 * Wraps the single "gympref" SharedPreferences file behind a lazily created instance that holds
 * one Editor shared by every write. The string, int and long setters and removePref commit at
 * once. setBooleanPref only stages its value on that shared editor, so it is saved by whichever
 * commit comes next. The static accessors map app fields such as uid, club id, token and account
 * to fixed keys. Numeric getters return 0 and string getters return "" when a key is missing, so a
 * stored 0 looks the same as no value. NetHelper3 reads uid, club id, branch id and pid from here.
 */
package com.gym.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.gym.application.IApplication;

public class PrefUtil {
	private static PrefUtil instance;
	private static final String name = "gympref";
	private SharedPreferences pref = null;
	/**
	 * Public, so callers can commit values staged by setBooleanPref directly through
	 * editor.commit().
	 */
	public Editor editor = null;

	private PrefUtil() {
		// SDK 11 and later open the file with MODE_MULTI_PROCESS; older versions use MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= 11) {
			if (pref == null) {
				pref = IApplication.getContext().getSharedPreferences(name,
						Context.MODE_MULTI_PROCESS);
			}
		} else {
			if (pref == null) {
				pref = IApplication.getContext().getSharedPreferences(name,Context.MODE_PRIVATE);
			}
		}

		// One editor is created and reused. Edits staged by any method share one pending batch
		// until some call commits it.
		if (editor == null) {
			editor = pref.edit();
		}
	}

	/**
	 * The first call builds the instance, which needs IApplication.getContext() to be available.
	 */
	public static PrefUtil instance() {
		if (instance == null) {
			instance = new PrefUtil();
		}
		return instance;
	}

	/**
	 * 保存之
	 * @param key
	 * @param value
	 */
	public void setPref(String key, String value) {
		editor.putString(key, value).commit();
	}

	/**
	 * 取得之
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getPref(String key, String defValue) {
		return pref.getString(key, defValue);
	}
	
	// 只写入editor，不立即提交
	public void setBooleanPref(String key, boolean value) {
		// Until a commit happens, getBooleanPref keeps returning the previously saved value.
		editor.putBoolean(key, value);
	}
	
	public boolean getBooleanPref(String key, boolean defvalue) {
		return pref.getBoolean(key, defvalue);
	}
	
	public String getPref(String key) {
		// Returns an empty string when the key is missing.
		return pref.getString(key, "");
	}
	/**
	 * 存储数值型数据
	 * @param key
	 * @param value
	 */
	public void setIntPref(String key, int value) {
		editor.putInt(key, value).commit();
	}
	/**
	 * 取得数值型数据
	 * @param key
	 * @return
	 */
	public int getIntPref(String key) {
		// A missing key returns 0.
		return pref.getInt(key, 0);
	}
	
	/**
	 * 取得数值型数据
	 * @param key
	 * @return
	 */
	public int getIntPref(String key, int value) {
		return pref.getInt(key, value);
	}
	
	public void setLongPref(String key, long value) {
		editor.putLong(key, value).commit();
	}
	
	public long getLongPref(String key) {
		return pref.getLong(key, 0);
	}
	
	public long getLongPref(String key, long value) {
		return pref.getLong(key, value);
	}
	
	public void removePref(String key){
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no uid has been saved, and callers treat that as logged out.
	 */
	public static int getUid(){
		return instance().getIntPref("uid");
	}
	/**
	 * 将uid重置为0
	 */
	public static void initUid(){
		instance().setIntPref("uid", 0);
	}
	public static void setUid(int uid){
		instance().setIntPref("uid", uid);
	}
	
	public static int getClubId(){
		return instance().getIntPref("clubid");
	}
	public static void setClubId(int id){
		instance().setIntPref("clubid", id);
	}
	
	public static int getBranchId(){
		return instance().getIntPref("branchId");
	}
	public static void setBranchId(int brandch){
		instance().setIntPref("branchId", brandch);
	}
	
	public static void setMac(String mac){
		instance().setPref("mac", mac);
	}
	public static String getMac(){
		return instance().getPref("mac", "");
	}
	
	public static void setVersionName(String version){
		instance().setPref("versionName", version);
	}
	public static String getVersionName(){
		return instance().getPref("versionName", "");
	}
	
	public static void setToken(String token){
		instance().setPref("token", token);
	}
	public static String getToken(){
		return instance().getPref("token", "");
	}
	
	public static void setPId(int pid){
		instance().setIntPref("pid", pid);
	}
	public static int getPid(){
		return instance().getIntPref("pid");
	}
	
	public static void setSellId(int sellid){
		instance().setIntPref("sellId", sellid);
	}
	public static int getSellId(){
		return instance().getIntPref("sellId");
	}
	
	public static void setCareer(int careerid){
		instance().setIntPref("career", careerid);
	}
	public static int getCareer(){
		return instance().getIntPref("career");
	}
	
	public static void setCoachId(int coachid){
		instance().setIntPref("coachId", coachid);
	}
	public static int getCoachId(){
		return instance().getIntPref("coachId");
	}
	
	public static void setAccount(String account){
		instance().setPref("account", account);
	}
	public static String getAccount(){
		return instance().getPref("account", "");
	}
	
	public static void setPwd(String pwd){
		instance().setPref("apwd", pwd);
	}
	
	public static String getPwd(){
		return instance().getPref("apwd", "");
	}
	
}
