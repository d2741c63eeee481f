/*
 * One body-measurement item: pi_id, a name, the unit its values are in, an alias and an uptime
 * stamp. getPhysiqueItemsMapping forwards to PhysiqueItemsDbHelper and returns the stored items in
 * a SparseArray, so code holding an int key can reach the item's name and unit.
 */
package com.gym.init;

import android.util.SparseArray;

/**
 * 体测项目
 */
public class PhysiqueItems {

	private int pi_id = 0;
	private String name = null;
	private String unit = null;
	private String alias = null;
	/**
	 * uptime is a long with no unit defined here.
	 */
	private long uptime = 0;

	public PhysiqueItems() {
	}

	public PhysiqueItems(int pi_id, String name, String unit, String alias, long uptime) {
		this.pi_id = pi_id;
		this.name = name;
		this.unit = unit;
		this.alias = alias;
		this.uptime = uptime;
	}

	public static SparseArray<PhysiqueItems> getPhysiqueItemsMapping() {
		return PhysiqueItemsDbHelper.getPhysiqueItemsMapping();
	}

	public int getPi_id() {
		return pi_id;
	}

	public void setPi_id(int pi_id) {
		this.pi_id = pi_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public long getUptime() {
		return uptime;
	}

	public void setUptime(long uptime) {
		this.uptime = uptime;
	}

}
