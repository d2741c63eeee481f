/*
 * Adds to the base HTTP response a list of lesson entries, empty by default, and an optional
 * course.
 */
package com.gym.member.detail.pl

import com.gym.courseSubscribe.Course
import com.gym.util.HttpResponse

import java.util.ArrayList

/**
 * 获取预约详情的返回结果
 */
class PLessonDetailJsonResult : HttpResponse() {
    var detail = ArrayList<PLessonDetail>()//预约的排课信息
    var order: Course? = null//课程的信息
}
