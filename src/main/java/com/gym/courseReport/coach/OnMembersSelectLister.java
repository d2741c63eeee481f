package com.gym.courseReport.coach;

/**
 * <pre>
 * 	HOW TO SELECT MEMBERS 
 * </pre>
 */
public interface OnMembersSelectLister {
	/**
	 * ids and names are passed as single strings.
	 */
	void onSelect(String ids, String names);
}
