/*
 * Callback that receives a CourseList through onSelect.
 */
package com.gym.salesreport.coach;

import com.gym.init.CourseList;

public interface OnLessonSelectListener {

    void onSelect(CourseList course);

}
