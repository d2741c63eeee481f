/*
 * Plain data holder for one dated body-test value keyed by pi_id; unlike PhysiqueDetailItem, it
 * keeps the value as a float.
 */
package com.gym.bodytest;

/**
 * 体测项
 * 
 *
 */
public class PhysiqueItems {

	//属性定义,日期
	private String date = null;
	//属性定义，数据项id
	private int pi_id = 0;
	//属性定义,值
	private float val = 0;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getPi_id() {
		return pi_id;
	}

	public void setPi_id(int pi_id) {
		this.pi_id = pi_id;
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}
}
