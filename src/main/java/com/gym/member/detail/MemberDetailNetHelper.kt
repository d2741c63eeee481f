/*
 * Wraps each member-detail request (profile, follow-up records and images, emergency contact,
 * profile updates, attendance, orders, cards, private lessons and body tests) in one asynchronous
 * call that reports back through an OnCommonNetListener. Every method picks the coach or the
 * regular endpoint from the career stored in PrefUtil, runs the request and the fastjson parse on
 * an Anko background thread, then switches to the UI thread to call the listener. All methods but
 * getMemberFollowList call onStart on the caller's thread before any work starts. A result field
 * of 1 leads to onResult, any other value is passed to onFailed, and exceptions raised while
 * requesting or parsing, or a null parse, are reported as onFailed(100). The methods keep no state
 * of their own, and nothing here orders one call's callbacks against another's.
 */
package com.gym.member.detail

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseSubscribe.Course
import com.gym.member.GymMemberCard
import com.gym.member.detail.attendance.AttendanceRecord
import com.gym.member.detail.attendance.AttendanceRecordTotalData
import com.gym.member.detail.followRecord.FollowRecord
import com.gym.member.detail.hr.UserHrUpdateRecord
import com.gym.member.detail.order.OrderRecord
import com.gym.member.detail.pl.PLessonDetailJsonResult
import com.gym.util.CareerUtils
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Description:会员信息网络类
 */
class MemberDetailNetHelper {

    /**
     * All helpers live in the companion object, so callers use them without an instance, e.g.
     * MemberDetailNetHelper.getMemberInfo(id, listener); the companion object is also the receiver
     * of each doAsync block.
     */
    companion object {

        /**
         * 获取会员信息
         * @param memberId 会员id
         * @param onCommonNetListener 监听
         */
        fun getMemberInfo(
            memberId: Int,
            onCommonNetListener: OnCommonNetListener<MemberInfoDetailJsonResult>?,
        ) {
            // onStart runs synchronously on the calling thread before the request is queued, so a
            // loading state can be shown before any result callback arrives.
            onCommonNetListener?.onStart()
            // Everything inside doAsync runs on Anko's background executor; the request below
            // hands back its response string directly, so it never runs on the caller's thread.
            doAsync {
                try {
                    // The career is read on every call, not cached, so a role change saved in
                    // PrefUtil takes effect with the next request; a coach career routes to the
                    // _COACH endpoint and any other career to the regular one.
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val param = HashMap<String, Any?>()
                    param["member_id"] = memberId
                    // Only member_id is sent, and the same parameter map goes to
                    // GET_MEMBER_INFO_COACH for a coach career or to GET_MEMBER_INFO otherwise.
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        param,
                        if (coach_type) UrlPath.GET_MEMBER_INFO_COACH else UrlPath.GET_MEMBER_INFO
                    )
                    // The raw response is logged through ILog.e before parsing, for successful and
                    // failed replies alike; the other methods log theirs the same way.
                    ILog.e("------会员信息-------: $resultStr")
                    // If the response cannot be parsed, the exception goes to the catch below and
                    // ends as onFailed(100). A null parse result is also reported as
                    // onFailed(100).
                    val mResult =
                        JSON.parseObject(resultStr, MemberInfoDetailJsonResult::class.java)
                    // The callback is posted to the main thread, so listener methods may touch
                    // views; the try around this block covers only the background work, and an
                    // exception thrown by a listener here is raised on the main thread rather than
                    // turned into onFailed(100).
                    uiThread {
                        if (mResult == null) {
                            onCommonNetListener?.onFailed(100)
                        } else if (1 == mResult.result) {
                            // Example: a reply whose result field is 1 reaches onResult as the
                            // whole MemberInfoDetailJsonResult, while a reply with result 3
                            // reaches onFailed(3).
                            onCommonNetListener?.onResult(mResult)
                        } else {
                            onCommonNetListener?.onFailed(mResult.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 获取会员跟进记录列表
         * @param params param
         * @param onCommonNetListener 监听
         */
        fun getMemberFollowList(
            params: HashMap<String, Any?>,
            onCommonNetListener: OnCommonNetListener<FollowRecord>?,
        ) {
            // This method does not call onStart, so the listener's first callback is onResult or
            // onFailed.
            doAsync {
                try {
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    // The caller's map is sent unchanged, so the caller decides every key,
                    // including any paging values.
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) UrlPath.GET_MEMBER_FOLLOW_LIST_COACH else UrlPath.GET_MEMBER_FOLLOW_LIST
                    )
                    ILog.e("------会员跟进记录列表-------: $resultStr")
                    // A null parse is turned into an exception so it takes the catch path and ends
                    // as onFailed(100); after this line the result can be read without a null
                    // check.
                    val mResult = JSON.parseObject(resultStr, com.gym.member.detail.followRecord.FollowRecordJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (1 == mResult.result) {
                            // On success the listener receives only followList, not the wrapper,
                            // so the server's result code is not passed on.
                            onCommonNetListener?.onResult(mResult.followList)
                        } else {
                            onCommonNetListener?.onFailed(mResult.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 添加会员跟进记录
         * @param params param
         * @param onCommonNetListener 监听
         */
        fun addMemberFollow(
            params: HashMap<String, Any?>,
            onCommonNetListener: OnCommonNetListener<HttpResponse>?,
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    // The caller's map is read here on the background thread, after this method
                    // has returned, so the caller should not change it once the call is made.
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) UrlPath.ADD_MEMBER_FOLLOW_COACH else UrlPath.ADD_MEMBER_FOLLOW
                    )
                    ILog.e("------添加会员跟进记录-------: $resultStr")
                    // A null parse throws here and is reported as onFailed(100); on success the
                    // listener gets the HttpResponse itself and can read the reply's fields.
                    val mResult = JSON.parseObject(resultStr, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (1 == mResult.result) {
                            onCommonNetListener?.onResult(mResult)
                        } else {
                            onCommonNetListener?.onFailed(mResult.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * Overload of the map-based addMemberFollow that builds the request from three values and
         * then follows the same endpoint choice, parse and callbacks.
         */
        fun addMemberFollow(
            memberId: Int, content: String, type: Int,
            onCommonNetListener: OnCommonNetListener<HttpResponse>?,
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // A fresh map is built inside the background block for each call, holding
                    // exactly member_id, content and type, so concurrent calls never share
                    // parameters.
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId
                    params["content"] = content
                    params["type"] = type
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) UrlPath.ADD_MEMBER_FOLLOW_COACH else UrlPath.ADD_MEMBER_FOLLOW
                    )
                    ILog.e("------添加会员跟进记录-------: $resultStr")
                    val mResult = JSON.parseObject(resultStr, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (1 == mResult.result) {
                            onCommonNetListener?.onResult(mResult)
                        } else {
                            onCommonNetListener?.onFailed(mResult.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 添加会员跟进记录图片
         * @param context 上下文
         * @param memberId 会员id
         * @param imgPath 图片路径
         * @param onCommonNetListener 监听
         */
        fun addMemberFollowImg(
            context: Context,
            memberId: Int,
            imgPath: String,
            onCommonNetListener: OnCommonNetListener<HttpResponse>?,
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // The same career check chooses the last upload argument:
                    // PL_LESSON_FOLLOW_TYPE_COACH for a coach and PL_LESSON_FOLLOW_TYPE otherwise,
                    // while the upload kind stays UPLOAD_TYPE_FOLLOW.
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    // The upload goes through UploadUtil instead of NetHelper2, so there is no
                    // JSON step here; the returned object's result field decides the callback just
                    // as a parsed reply's does.
                    val result = UploadUtil.getInstance().uploadImage(
                        context,
                        memberId,
                        imgPath,
                        Constant.UPLOAD_TYPE_FOLLOW,
                        if (coach_type) Constant.PL_LESSON_FOLLOW_TYPE_COACH else Constant.PL_LESSON_FOLLOW_TYPE
                    )
                    uiThread {
                        if (1 == result.result) {
                            onCommonNetListener?.onResult(result)
                        } else {
                            onCommonNetListener?.onFailed(result.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 设置会员紧急人数据
         * @param memberId 会员id
         * @param emergencyName 紧急人姓名
         * @param tel 紧急人电话
         * @param onCommonNetListener 监听
         */
        fun setMemberEmergencyInfo(
            memberId: Int,
            emergencyName: String,
            tel: String,
            onCommonNetListener: OnCommonNetListener<Int>,
        ) {
            // The listener here is non-null, so it is called directly without ?.; onStart runs on
            // the caller's thread before the request starts.
            onCommonNetListener.onStart()
            doAsync {
                try {
                    // Name and phone are sent exactly as given under emergency_name and
                    // emergency_tel; no check for empty strings is made here.
                    val paramMap = HashMap<String, Any?>()
                    paramMap["member_id"] = memberId
                    paramMap["emergency_name"] = emergencyName
                    paramMap["emergency_tel"] = tel
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        paramMap,
                        if (coach_type) UrlPath.SET_MEMBER_EMERGENCY_INFO_COACH else UrlPath.SET_MEMBER_EMERGENCY_INFO
                    )
                    ILog.e("------会员紧急人信息-------: $resultStr")
                    val mResult = JSON.parseObject(resultStr, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (1 == mResult.result) {
                            // The listener receives the result code itself rather than the
                            // response, so a success always delivers the value 1.
                            onCommonNetListener.onResult(mResult.result)
                        } else {
                            onCommonNetListener.onFailed(mResult.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener.onFailed(100) }
                }
            }
        }


        /**
         * 更新用户信息
         * @param params param
         * @param onCommonNetListener 监听
         */
        fun updateUserInfo(
            params: HashMap<String, Any?>,
            onCommonNetListener: OnCommonNetListener<Int>?,
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    // The caller's map is sent unchanged, so which fields the request carries
                    // depends only on the keys the caller put in it.
                    val resultStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) UrlPath.UPDATE_USER_INFO_COACH else UrlPath.UPDATE_USER_INFO
                    )
                    ILog.e("------更新会员信息-------: $resultStr")
                    // Unlike most methods here, a null parse is not thrown but checked below on
                    // the main thread, giving the same onFailed(100).
                    val httpResponse = JSON.parseObject(resultStr, HttpResponse::class.java)
                    uiThread {
                        if (httpResponse == null) {
                            onCommonNetListener?.onFailed(100)
                        } else if (1 == httpResponse.result) {
                            // Success delivers the code 1, as in setMemberEmergencyInfo, so
                            // callers learn only that the result field was 1.
                            onCommonNetListener?.onResult(httpResponse.result)
                        } else {
                            onCommonNetListener?.onFailed(httpResponse.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 获取会员考勤记录列表
         * @param memberId 会员id
         * @param type 0 全部, 1 签到, 2 团课, 3 私教, 4 训练营
         * @param start 分页起始行
         * @param onCommonNetListener 监听
         */
        fun getMemberAttendanceList(
            memberId: Int,
            type: Int,
            start: Int,
            onCommonNetListener: OnCommonNetListener<AttendanceRecord>?,
        ){
            // onStart fires before the task is handed to doAsync; the task object itself is the
            // background block and holds the listener, so every later callback for this call comes
            // from it.
            onCommonNetListener?.onStart()
            // the list task sends the type filter and paging and groups the records by month for the timeline
            doAsync(task = GetMemberAttendanceListTask(memberId, type, start, onCommonNetListener))
        }

        /**
         * 获取会员考勤汇总
         * @param memberId 会员id
         * @param onCommonNetListener 监听
         */
        fun getMemberAttendanceTotal(
            memberId: Int,
            onCommonNetListener: OnCommonNetListener<AttendanceRecordTotalData>?,
        ){
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_MEMBER_ATTENDANCE_TOTAL_COACH
                        } else {
                            UrlPath.GET_MEMBER_ATTENDANCE_TOTAL
                        }
                    )
                    ILog.e("------考勤记录汇总-------: $recordStr")
                    // Because attendanceResult is declared with a non-null type, a null from
                    // parseObject fails Kotlin's null check on this assignment and goes to the
                    // catch as onFailed(100), the same outcome as the null branch below.
                    val attendanceResult:AttendanceRecordTotalJsonResult = JSON.parseObject(recordStr, AttendanceRecordTotalJsonResult::class.java)
                    uiThread {
                        if(attendanceResult !=null){
                            if (1 == attendanceResult.result) {
                                // On success only the data field is passed on; e.g. a reply with
                                // result 1 hands its data object to onResult, while a reply with
                                // result 0 gives onFailed(0).
                                onCommonNetListener?.onResult(attendanceResult.data)
                            } else {
                                onCommonNetListener?.onFailed(attendanceResult.result)
                            }
                        }else{
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /*订单记录*/
        fun getMemberReservesList(
            memberId: Int,
            onCommonNetListener: OnCommonNetListener<OrderRecord>?,
        ){
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId

                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_RESERVES_LIST_COACH
                        } else {
                            UrlPath.GET_RESERVES_LIST
                        }
                    )
                    ILog.e("------订单记录列表-------: $recordStr")
                    // A null parse is checked on the main thread below instead of thrown, so a
                    // null reply and an exception both end as onFailed(100).
                    val mResult = JSON.parseObject(recordStr, com.gym.member.detail.order.OrderRecordJsonResult::class.java)
                    uiThread {
                        if (mResult != null) {
                            if (1 == mResult.result) {
                                // Only reservesList is delivered on success; the listener never
                                // sees the wrapper or its result code.
                                onCommonNetListener?.onResult(mResult.reservesList)
                            } else {
                                onCommonNetListener?.onFailed(mResult.result)
                            }
                        } else {
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /*会员卡记录*/
        fun getMemberCardList(
            memberId: Int,
            onCommonNetListener: OnCommonNetListener<GymMemberCard>?,
        ){
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId

                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())

                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_MEMBER_CARD_LIST_COACH
                        } else {
                            UrlPath.GET_MEMBER_CARD_LIST
                        }
                    )
                    ILog.e("------会员卡记录列表-------: $recordStr")
                    // Card records come back in MemberCardJsonResult, and only its cardList
                    // reaches onResult; the null and failure handling matches
                    // getMemberReservesList.
                    val mResult = JSON.parseObject(recordStr, com.gym.member.detail.memberCard.MemberCardJsonResult::class.java)
                    uiThread {
                        if (mResult != null) {
                            if (1 == mResult.result) {
                                onCommonNetListener?.onResult(mResult.cardList)
                            } else {
                                onCommonNetListener?.onFailed(mResult.result)
                            }
                        } else {
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /*私教课订单列表*/
        fun getMemberPrivateLessonOrderList(
            memberId: Int,
            onCommonNetListener: OnCommonNetListener<Course>?,
        ){
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId

                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())

                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_PLESSON_ORDER_LIST_COACH
                        } else {
                            UrlPath.GET_PLESSON_ORDER_LIST
                        }
                    )
                    ILog.e("------私教课订单列表-------: $recordStr")
                    // Private lesson orders are parsed as CourseJsonResult from the course
                    // management package, and only its plList is handed to onResult.
                    val mResult = JSON.parseObject(recordStr, com.gym.courseMgr.CourseJsonResult::class.java)
                    uiThread {
                        if (mResult != null) {
                            if (1 == mResult.result) {
                                onCommonNetListener?.onResult(mResult.plList)
                            } else {
                                onCommonNetListener?.onFailed(mResult.result)
                            }
                        } else {
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /*私教课程详情*/
        fun getMemberPrivateLessonDetails(
            memberId: Int,
            orderId: Int,
            onCommonNetListener: OnCommonNetListener<PLessonDetailJsonResult>?,
        ){
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = memberId
                    // Both member_id and order_id are sent, so the details are looked up for one
                    // order of one member.
                    params["order_id"] = orderId

                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())

                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_PLESSON_DETAILS_COACH
                        } else {
                            UrlPath.GET_PLESSON_DETAILS
                        }
                    )
                    ILog.e("------私教课程详情-------: $recordStr")
                    val mResult = JSON.parseObject(recordStr, PLessonDetailJsonResult::class.java)
                    uiThread {
                        if (mResult != null) {
                            if (1 == mResult.result) {
                                // Unlike the list calls above, the whole PLessonDetailJsonResult
                                // is delivered on success, so the listener can read any of its
                                // fields.
                                onCommonNetListener?.onResult(mResult)
                            } else {
                                onCommonNetListener?.onFailed(mResult.result)
                            }
                        } else {
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
        体测记录详情
         **/
        fun getMemberPhysiquesByPiId(
            member_id: Int,pi_id:Int,
            onCommonNetListener: OnCommonNetListener<UserHrUpdateRecord>?,
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any?>()
                    params["member_id"] = member_id
                    // The body-test record is chosen by pi_id together with member_id, and both
                    // values go to the server unchanged.
                    params["pi_id"]=pi_id
                    val coach_type = CareerUtils.isCoachType(PrefUtil.getCareer())
                    val recordStr = NetHelper2.getInstance().sendRequest(
                        params,
                        if (coach_type) {
                            UrlPath.GET_PHYSIQUES_DETAIL_COACH
                        } else {
                            UrlPath.GET_PHYSIQUES_DETAIL
                        }
                    )
                    ILog.e("------体测记录基本-------: $recordStr")
                    val result = JSON.parseObject(recordStr, com.gym.member.detail.hr.UserHrUpdateRecordJsonResult::class.java)
                    uiThread {
                        if (result != null) {
                            if (1 == result.result) {
                                // Only physiqueItems from UserHrUpdateRecordJsonResult reaches
                                // onResult; a null or failed reply is handled as in the methods
                                // above.
                                onCommonNetListener?.onResult(result.physiqueItems)
                            } else {
                                onCommonNetListener?.onFailed(result.result)
                            }
                        } else {
                            onCommonNetListener?.onFailed(100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }


    }

}
