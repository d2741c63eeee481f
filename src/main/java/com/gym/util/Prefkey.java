/*
 * Public string constants, each a fixed key text such as "token" or "clubid", so callers can name
 * a key by its constant instead of retyping the literal, and a key's text is changed in one place.
 */
package com.gym.util;

public class Prefkey {
	public static final String MAC = "mac";
	public static final String PID = "pid";
	public static final String TOKEN = "token";

	/**
	 * The value "uid" differs from the constant name, so search by the string text when matching
	 * it elsewhere.
	 */
	public static final String USER_ID = "uid";

	public static final String ACCOUNT = "account";
	/**
	 * Value "apwd" does not match the constant name PWD.
	 */
	public static final String PWD = "apwd";
	
	public static final String CLUB_ID = "clubid";
	
	public static final String VERSION_NAME ="versionName";
	
	public static final String SYSTEM_SVC = "systemSvc";
	public static final String OPEN_TIME = "openTime";
	public static final String CLOSE_TIME = "closeTime";
	
	public static final String COACH_ID = "coachId";
	public static final String CAREER = "career";
	
	/**
	 * 销售id
	 */
	public static final String SELL_ID = "sellId";
	
	/**
	 * 健身房id
	 */
	public static final String BRANCH_ID = "branchId";


	// 上一次检查更新APP时间
	public static final String LastUpdateAppTime = "lastUpdateAppTime";

    // 是否开启心率区间自定义功能
    public static final String hrRangeCustomizedEnabled = "hrRangeCustomizedEnabled";

    // 显示每周课程提醒次数
    public static final String WEEKLY_COURSE_GUIDE_SHOW_COUNT = "weeklyCourseGuideShowCount";
}
