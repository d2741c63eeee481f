/*
 * Loads a member's private-lesson orders and reorders them by state before giving them to the
 * listener. The request carries only member_id, and the reply is parsed as CourseJsonResult. The
 * reply must pass two checks: an HTTP 200 response code, then a result of 0 or 1. On success, the
 * courses in plList are bucketed by newState and the buckets are joined into one list, which
 * onResult receives on the UI thread. Any other code goes to onFailed.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.CourseJsonResult
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseSubscribe.Course
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection

/**
 * @Description: 获得会员课程列表
 */

class GetMemberPrivateLessonOrderListTask(private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<Course>?) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params["member_id"] = memberId
            val response = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberPrivateLessonOrderList)

            ILog.e("-------获得会员课程列表----------: $response")
            val jsonResult = JSON.parseObject(response, CourseJsonResult::class.java)
            val responseCode = jsonResult.responseCode
            asyncContext.uiThread {
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    //网络连接不成功
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = jsonResult.result
                    if (0 == result||1 == result){
                        // plList is iterated directly, so the parsed reply is expected to carry it
                        // whenever result is 0 or 1.
                        val plList = jsonResult.plList
                        val courseStayList=ArrayList<Course>()
                        val courseAllList=ArrayList<Course>()
                        val courseEndList=ArrayList<Course>()
                        val courseCancelList=ArrayList<Course>()
                        val courseLockList=ArrayList<Course>()
                        // group by state, then concatenate in the order 0, 2, 1, 3, 4
                        for (lessonType in plList) {
                            // The when has no else branch, so a course whose newState falls
                            // outside 0 to 4 is silently left out of the list sent to the
                            // listener.
                            when(lessonType.newState){
                                0->courseStayList.add(lessonType)
                                2->courseAllList.add(lessonType)
                                1->courseEndList.add(lessonType)
                                3->courseCancelList.add(lessonType)
                                4->courseLockList.add(lessonType)
                            }
                        }
                        // The listener gets a new list holding the same Course objects, not plList
                        // itself.
                        val courseList = ArrayList<Course>()
                        courseList.addAll(courseStayList)
                        courseList.addAll(courseAllList)
                        courseList.addAll(courseEndList)
                        courseList.addAll(courseCancelList)
                        courseList.addAll(courseLockList)
                        onCommonNetListener?.onResult(courseList)
                    }else{
                        //网络错误，操作失败
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from the request or parsing become code 100 on the UI thread. The
            // uiThread block above runs later, so it is not covered by this catch.
            asyncContext.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
