/*
 * Links a member to one coach through the id held in cocah_id and a type code; the getters and
 * setters keep that field name as written.
 */
package com.gym.member;

/**
 * 会员关联的教练（fastjson 解析）
 */
public class GymCoach {
	private int cocah_id = 0;
	private int type = 0;//1:跟进教练 其他:私教教练

	public int getCocah_id() {
		return cocah_id;
	}

	public void setCocah_id(int cocah_id) {
		this.cocah_id = cocah_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
