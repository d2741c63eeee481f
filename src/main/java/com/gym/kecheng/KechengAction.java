/*
 * Holds one action of a course section as plain fields with getters and setters. The two action
 * adapters read these fields to draw each row. Every numeric field starts at 0 and every text
 * field at null until it is set, and every setter stores its argument unchanged with no range
 * check. The one derived value is getDuration, which substitutes a default for an unset duration.
 */
package com.gym.kecheng;

/**
 * 分节动作
 *
 */
public class KechengAction {
	/**
	 * actid, pid, app_id and secid are only stored here; nothing in this class relates them to
	 * each other.
	 */
	private int actid = 0; //动作id
	private int pid = 0; //课程id
	private int app_id = 0; //应用id
	private int secid = 0; //（分）节id
	private String name = null; //名称
	private String image = null; //海报图片
	private String show_src = null; //展示图
	private String video = null; //视频
	private int act_cal = 0; //动作卡路里（kcal）
	/**
	 * setDifficulty accepts any int, so keeping values within 1-5 is up to the caller.
	 */
	private int difficulty = 0; //动作难度（1-5）
	private String action_point = null; //动作要点
	private String breath = null; //呼吸
	private String action_sense = null; //动作感觉
	private String description = null; //动作描述
	private String step = null; //动作分步
	private String mistake = null; //常见错误
	/**
	 * The adapters turn this into a row background: 0 and 1 share the lightest color, 2 through 5
	 * each get their own, and any other value, including negatives, falls into the last color.
	 */
	private int hr_intensity = 0; //心率强度
	private int slope = 0; //器械坡度
	/**
	 * The stored value may stay 0, but readers never see 0 because getDuration replaces it.
	 */
	private int duration = 0; //时长（s/分钟）
	private int distance = 0; //距离
	private int speed = 0; //器械速度 （km/h）
	private int pace = 0; //步伐（km/h）
	private int resistance = 0; //阻力 （级）
	private int weight = 0; //阻力（重量）
	/**
	 * The adapters show times whenever it is non-zero and fall back to distance only when times is
	 * 0.
	 */
	private int times = 0; //次数
	private int min_step_frequency = 0; //最小步频
	private int max_step_frequency = 0; //最大步频
	private int cadence = 0; //踩踏频率
	private int min_swing_angle = 0; //最小摆臂角度
	private int max_swing_angle = 0; //最大摆臂角度
	/**
	 * Stored per action, but this class never sums it or compares it with act_cal.
	 */
	private int sec_cal = 0; //分节消耗卡路里（kcal）
	private int sort = 0; //排序
	private long uptime = 0; //最后更新时间
	/**
	 * Only the running adapter reads this; a null or empty name hides that row's section header.
	 */
	private String sectionName = null; //所在分节的名称。
	
	public int getActid() {
		return actid;
	}
	public void setActid(int actid) {
		this.actid = actid;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getApp_id() {
		return app_id;
	}
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public int getSecid() {
		return secid;
	}
	public void setSecid(int secid) {
		this.secid = secid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getShow_src() {
		return show_src;
	}
	public void setShow_src(String show_src) {
		this.show_src = show_src;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public int getAct_cal() {
		return act_cal;
	}
	public void setAct_cal(int act_cal) {
		this.act_cal = act_cal;
	}
	public int getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	public String getAction_point() {
		return action_point;
	}
	public void setAction_point(String action_point) {
		this.action_point = action_point;
	}
	public String getBreath() {
		return breath;
	}
	public void setBreath(String breath) {
		this.breath = breath;
	}
	public String getAction_sense() {
		return action_sense;
	}
	public void setAction_sense(String action_sense) {
		this.action_sense = action_sense;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getMistake() {
		return mistake;
	}
	public void setMistake(String mistake) {
		this.mistake = mistake;
	}
	public int getHr_intensity() {
		return hr_intensity;
	}
	public void setHr_intensity(int hr_intensity) {
		this.hr_intensity = hr_intensity;
	}
	public int getSlope() {
		return slope;
	}
	public void setSlope(int slope) {
		this.slope = slope;
	}
	public int getDuration() {
		// A duration of 0 reads as 5, so duration 0 gives 5 and duration 30 gives 30. Negative
		// values pass through unchanged, and both adapters display the result with a seconds unit.
		return duration == 0?5:duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public int getPace() {
		return pace;
	}
	public void setPace(int pace) {
		this.pace = pace;
	}
	public int getResistance() {
		return resistance;
	}
	public void setResistance(int resistance) {
		this.resistance = resistance;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public int getMin_step_frequency() {
		return min_step_frequency;
	}
	public void setMin_step_frequency(int min_step_frequency) {
		this.min_step_frequency = min_step_frequency;
	}
	public int getMax_step_frequency() {
		return max_step_frequency;
	}
	public void setMax_step_frequency(int max_step_frequency) {
		this.max_step_frequency = max_step_frequency;
	}
	public int getCadence() {
		return cadence;
	}
	public void setCadence(int cadence) {
		this.cadence = cadence;
	}
	public int getMin_swing_angle() {
		return min_swing_angle;
	}
	public void setMin_swing_angle(int min_swing_angle) {
		this.min_swing_angle = min_swing_angle;
	}
	public int getMax_swing_angle() {
		return max_swing_angle;
	}
	public void setMax_swing_angle(int max_swing_angle) {
		this.max_swing_angle = max_swing_angle;
	}
	public int getSec_cal() {
		return sec_cal;
	}
	public void setSec_cal(int sec_cal) {
		this.sec_cal = sec_cal;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public long getUptime() {
		return uptime;
	}
	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
}
