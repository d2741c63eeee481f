/*
 * Fetches course schedules, member lessons, member lists, a lesson detail and a coach's leave list
 * from the server, and hands the results to an OnCommonNetListener. Each companion method sends
 * its request through NetHelper2 inside doAsync, parses the JSON reply with fastjson, and switches
 * to the UI thread to deliver the result. Most methods fill a list that is created before the
 * background block and captured by it, so a parse failure or a result other than 1 still delivers
 * an empty list. Each call is independent, and the methods share no state.
 */
package com.gym.courseMgr

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.courseSubscribe.Course
import com.gym.courseSubscribe.RiShiTuJsonResult
import com.gym.member.GymMember
import com.gym.member.LessonDetailJsonResult
import com.gym.qingjia.QingJia
import com.gym.qingjia.QingJiaJsonResult
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Has no instance members; callers use the companion functions directly.
 */
class CourseMgrNetHelper {

    companion object {
        /**
         * 获取日程
         */
        fun  getDailyCourse(context:Context,salesIdentity:Boolean,params:HashMap<String,Any>,
                            weekly:Boolean,onCommonNetListener:OnCommonNetListener<AllKeChengBean>) {
            // Created on the caller's thread but only written inside the background block, and
            // read again only after uiThread, so the two threads never touch it at the same time.
            val beanList: MutableList<AllKeChengBean> = ArrayList()
            doAsync {
                // sendRequest hands back the response text directly, so this call blocks the
                // doAsync worker thread until the reply arrives.
                val result = NetHelper2.getInstance().sendRequest(context,params, UrlPath.GET_ALL_LESSON_LIST)
                ILog.i("课程管理:: $result")
                try {
                    val json = JSON.parseObject(result, RiShiTuJsonResult::class.java)
                    // Only a result of 1 adds entries; any other value leaves beanList empty, and
                    // onResult still receives it.
                    if (json.result == 1) {
                        val tuankeList = json.glList
                        var sijiaoList = json.plList
                        val xunLianYingList = json.tcList

                        // Entries are appended in a fixed order: all glList items first, then
                        // plList (when included), then tcList, so callers see them grouped by
                        // source.
                        for (tuankeBean in tuankeList) {
                            val bean = AllKeChengBean(tuankeBean)
                            beanList.add(bean)
                        }
                        // When salesIdentity is true, plList is skipped entirely and only the
                        // glList and tcList entries are returned.
                        if (!salesIdentity) {
                            if (weekly) {
                                // In weekly mode, plList entries with status 4 are dropped, so
                                // statuses [1, 4, 2] leave the two entries with status 1 and 2.
                                sijiaoList = sijiaoList.filter {
                                    it.status != 4
                                }
                            }
                            for (tuankeBean in sijiaoList) {
                                val bean = AllKeChengBean(tuankeBean)
                                beanList.add(bean)
                            }
                        }
                        for (tuankeBean in xunLianYingList) {
                            val bean = AllKeChengBean(tuankeBean)
                            beanList.add(bean)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs whether parsing succeeded or threw, so the listener gets onResult exactly
                // once per call.
                uiThread {
                    onCommonNetListener.onResult(beanList)
                }
            }
        }

        /**
         * 获取会员课程
         */
        fun getMembersCourse(context:Context,memberIds:String,
                             onCommonNetListener:OnCommonNetListener<Course>) {
            val list:MutableList<Course> = ArrayList()
            doAsync {
                val param: HashMap<String, Any> = HashMap()
                param["member_ids"] = memberIds
                val result = NetHelper2.getInstance().sendRequest(context,param, UrlPath.GET_MEMBERS_PRIVATE_LESSON_LIST)
                ILog.e("用户课程: $result")
                try {
                    val json = JSON.parseObject(result, CourseJsonResult::class.java)
                    if (json.result == 1) {
                        val plList = json.plList
                        // A user whose career is COACH keeps only lessons whose coach_id equals
                        // their own uid; every other career keeps the whole plList.
                        val currentCareer = PrefUtil.getCareer()
                        val currentUserID = PrefUtil.getUid()
                        if (currentCareer == Career.COACH.career) {
                            for (pl in plList) {
                                if (pl.coach_id == currentUserID) {
                                    list.add(pl)
                                }
                            }
                        } else {
                            list.addAll(plList)
                        }
                        // With availableReservationCount values [2, 0, 1], the lessons with 2 and
                        // 1 remain.
                        val filterList = list.filter {
                            //只保留仍可预约的课程
                            it.availableReservationCount > 0
                        }
                        // The filtered copy is written back into the same list instance that the
                        // uiThread block below delivers.
                        list.clear()
                        list.addAll(filterList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uiThread {
                    onCommonNetListener?.onResult(list)
                }
            }
        }

        //预约会员页面-我的会员列表
        fun myReservationMember(context: Context,params:HashMap<String,Any>,
                                onCommonNetListener: OnCommonNetListener<GymMember>) {
            // onStart runs on the caller's thread before the request starts. onFailed, when it is
            // called, runs on the main thread instead of onResult.
            onCommonNetListener.onStart()
            val memberList: MutableList<GymMember> = ArrayList()
            doAsync {
                try {
                    val result = NetHelper2.getInstance().sendRequest(context,params, UrlPath.GET_COACH_PRIVATE_LESSON_MEMBER_LIST)
                    ILog.e("预约会员-我的:: $result")
                    val json = JSON.parseObject(result, ReservationMemberJsonResult::class.java)
                    // A result other than 1 is not treated as a failure: onResult is called with
                    // an empty memberList.
                    if (json.result == 1) {
                        memberList.addAll(json.memberList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                    // Returning here means a failed request produces only onFailed and never also
                    // onResult.
                    return@doAsync
                }
                uiThread {
                    onCommonNetListener?.onResult(memberList)
                }
            }
        }

        //我的会员-非我的会员列表
        fun otherReservationMember(context: Context,params:HashMap<String,Any>,
                                onCommonNetListener: OnCommonNetListener<GymMember>) {
            // Same flow as myReservationMember, but it sends the request to the endpoint for
            // members outside the coach's own list.
            onCommonNetListener.onStart()
            val memberList: MutableList<GymMember> = ArrayList()

            doAsync {
                try {
                    val result = NetHelper2.getInstance().sendRequest(context,params, UrlPath.GET_COACH_PRIVATE_LESSON_OTHER_MEMBER_LIST)
                    ILog.e("预约会员-其他会员:: $result")
                    val json = JSON.parseObject(result, ReservationMemberJsonResult::class.java)
                    if (json.result == 1) {
                        memberList.addAll(json.memberList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                    return@doAsync
                }
                uiThread {
                    onCommonNetListener?.onResult(memberList)
                }
            }
        }

        /**
         * 获取课程详情
         */
        fun getCourseDetail(context: Context,member_id:Int,order_id:Int,
                            onCommonNetListener:OnCommonNetListener<LessonDetailJsonResult>) {
            onCommonNetListener.onStart()
            doAsync {
                try {
                    // The parameter map is built inside the background block, so nothing from it
                    // is shared with the caller's thread.
                    val param: HashMap<String, Any> = HashMap()
                    param["member_id"] = member_id
                    param["order_id"] = order_id
                    val result = NetHelper2.getInstance().sendRequest(context,param, UrlPath.getMemberPrivateLessonDetails)
                    ILog.e("课程详情:  $result")
                    val json = JSON.parseObject(result, LessonDetailJsonResult::class.java)
                    // On success, the whole parsed LessonDetailJsonResult is passed to onResult
                    // rather than a list.
                    if (json.result == 1) {
                        uiThread {
                            onCommonNetListener?.onResult(json)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    onCommonNetListener?.onFailed()
                }
            }
        }

        /**
         * 教练请假
         */
        fun getCoachResetList(context: Context,coach_id: Int,
                              onCommonNetListener: OnCommonNetListener<QingJia>) {
            onCommonNetListener.onStart()
            val qingjiaList: MutableList<QingJia> = ArrayList()
            doAsync {
                try {
                    val param: HashMap<String, Any> = HashMap()
                    param["coach_id"] = coach_id
                    // Asks for one page starting at offset 0 with at most 100 rows, so any leave
                    // entries after the first 100 are not fetched.
                    param["start"] = 0
                    param["rows"] = 100
                    val result = NetHelper2.getInstance().sendRequest(context,param, UrlPath.GET_COACH_RESET_LIST)
                    ILog.e("教练请假:::  $result")
                    val json = JSON.parseObject(result, QingJiaJsonResult::class.java)
                    if (json.result == 1) {
                        qingjiaList.addAll(json.restList)
                        // Orders the list newest first by start_time, so times 100, 300 and 200
                        // become 300, 200 and 100; a list of zero or one entries needs no sorting.
                        if (qingjiaList.size > 1) {
                            qingjiaList.sortByDescending{ it.start_time }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onCommonNetListener?.onFailed()
                }
                uiThread {
                    onCommonNetListener?.onResult(qingjiaList)
                }
            }
        }

        /**
         * 获取会员所有课程---私教、训练营、团课
         */
        fun getMemberLessonsList(context: Context,member_id: Int,start_time:Long,end_time:Long,
                                 onCommonNetListener:OnCommonNetListener<AllKeChengBean>) {
            onCommonNetListener.onStart()
            val beanList: MutableList<AllKeChengBean> = ArrayList()
            doAsync {
                try {
                    // Only member_id and the start_time and end_time range come from the caller;
                    // pl_id, gl_id, tc_id and filter are always sent as 0.
                    val param: HashMap<String, Any> = HashMap()
                    param["member_id"] = member_id
                    param["start_time"] = start_time
                    param["end_time"] = end_time
                    param["pl_id"] = 0
                    param["gl_id"] = 0
                    param["tc_id"] = 0
                    param["filter"] = 0
                    val result = NetHelper2.getInstance().sendRequest(context,param, UrlPath.GET_MEMBER_LESSON_LIST)
                    ILog.e("会员所有课程排期列表:::  $result")
                    val json = JSON.parseObject(result, RiShiTuJsonResult::class.java)

                    // Unlike getDailyCourse, nothing is filtered here: every glList, plList and
                    // tcList entry is converted and appended, in that order.
                    if (json.result == 1) {
                        val tuankeList = json.glList
                        val sijiaoList = json.plList
                        val xunLianYingList = json.tcList

                        for (tuankeBean in tuankeList) {
                            val bean = AllKeChengBean(tuankeBean)
                            beanList.add(bean)
                        }
                        for (tuankeBean in sijiaoList) {
                            val bean = AllKeChengBean(tuankeBean)
                            beanList.add(bean)
                        }
                        for (tuankeBean in xunLianYingList) {
                            val bean = AllKeChengBean(tuankeBean)
                            beanList.add(bean)
                        }
                    }
                } catch (e: Exception) {
                    // A parse failure is only printed; the UI still receives whatever beanList
                    // holds, which is empty if the failure came before the loops.
                    e.printStackTrace()
                }
                uiThread {
                    onCommonNetListener?.onResult(beanList)
                }
            }
        }
    }
}
