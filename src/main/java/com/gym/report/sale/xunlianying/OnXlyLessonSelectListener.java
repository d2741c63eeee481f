/*
 * Callback for handing a selected XunLianYingLesson to whoever listens for the choice.
 */
package com.gym.report.sale.xunlianying;

import com.gym.init.XunLianYingLesson;

public interface OnXlyLessonSelectListener {

	public void onSelect(XunLianYingLesson lesson);
}
