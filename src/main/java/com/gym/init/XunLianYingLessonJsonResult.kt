/*
 * Response type whose tcl list of XunLianYingLesson starts out empty.
 */
package com.gym.init

import com.gym.util.HttpResponse

class XunLianYingLessonJsonResult : HttpResponse() {
    var tcl = ArrayList<XunLianYingLesson>()
}
