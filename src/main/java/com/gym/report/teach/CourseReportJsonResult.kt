/*
 * Response model that extends HttpResponse with a list of CourseReport records.
 */
package com.gym.report.teach

import com.gym.courseReport.coach.CourseReport
import com.gym.util.HttpResponse

class CourseReportJsonResult : HttpResponse() {
    
    var mplList = ArrayList<CourseReport>()

}
