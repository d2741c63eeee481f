/*
 * Callback contract that a group-lesson picker uses to hand the chosen lesson to its listener.
 */
package com.gym.report.sale.tuanke;

import com.gym.init.TuanKeLesson;

public interface OnGroupLessonSelectListener {
	
	/**
	 * 选择一个团课时回调.
	 * 
	 * @param tuanKeLesson
	 */
	public void onSelect(TuanKeLesson tuanKeLesson);

}
