/*
 * Runs a booking form for a private lesson for the members passed in the intent. getData loads
 * those members' courses, and showCourseInfo fills the course, coach, assistant coach and
 * lesson-count rows while storing order_id, coach_id, subs_coach_id, duration and type. The time
 * slot is picked on a separate screen and comes back through the
 * "LD_gym_reservationTimestampSelected" broadcast, which sets start_time and end_time and enables
 * the submit button. Changing the order or the assistant coach clears the chosen time.
 * reservation() sends the fields on a background thread and turns the result code into a message
 * on the UI thread.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.courseSubscribe.Course
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.TextWheelViewDialog
import com.gym.followup.Workman
import com.gym.init.BranchArea
import com.gym.init.CourseList
import com.gym.user.Career
import com.gym.util.BroadCastUtil
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.util.KeyBoardUtil
import com.gym.util.NetHelper2
import com.gym.util.PagePath
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_course_reservation_form.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class CourseReservationFormActivity : BaseKotlinActivity() {
    /**
     * Passed unchanged as one string to getMembersCourse, the course dialog, the time screen's
     * "member_id" extra and the success dialog; while it is null, no courses load and the course
     * row does nothing.
     */
    private var memberIds: String? = null
    private var memberNames: String? = null
    /**
     * Read from the "order_id" extra, with 0 when it is missing; a nonzero value makes getData
     * prefer the course whose order_id matches.
     */
    private var newOrder_id: Int = 0

    private var order_id: Int = 0  // 当前订单ID
    private var coach_id: Int = 0  // 当前订单教练ID
    /**
     * 0 means no assistant coach; when nonzero, type becomes 3 and the time screen is queried with
     * this id instead of coach_id.
     */
    private var subs_coach_id: Int = 0
    private var area_id: Int = 0
    /**
     * Taken from the selected course and added directly to the chosen start timestamp to get
     * end_time, so it is in the same unit as that timestamp.
     */
    private var duration: Int = 0
    /**
     * Stays tied to subs_coach_id: 2 without an assistant coach and 3 with one, set together in
     * showCourseInfo, the assistant dialog and every reset.
     */
    private var type: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_reservation_form)

        // The activity is registered under key PagePath.COURSE_SUBSCRIBE so it can be found later through
        // ActivityStack.
        ActivityStack.getInstance().add(PagePath.COURSE_SUBSCRIBE, this)

        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        memberIds = intent.getStringExtra("memberIds")
        memberNames = intent.getStringExtra("memberNames")
        // Picks which of the loaded courses is shown first; see getData.
        newOrder_id = intent.getIntExtra("order_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("课程预约")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        memberItemLayoutView.setValue(memberNames)
        // start_time is still 0 here, so the submit button starts disabled.
        enabledReservationBtn()

        timeItemLayoutView.setHint("请选择")
    }

    override fun initListener() {
        courseItemLayoutView.setOnClickListener(listener)
        coachItemLayoutView.setOnClickListener(listener)
        timeItemLayoutView.setOnClickListener(listener)
        subCoachItemLayoutView.setOnClickListener(listener)
        areaItemLayoutView.setOnClickListener(listener)
        reservationBtnTextView.setOnClickListener(listener)
    }

    /**
     * Chooses one course from the members' list. Coaches and coach managers get the order matching
     * newOrder_id when it is set, otherwise their own course, meaning coach_id equals the
     * logged-in uid; if there is no match they get the first course. Other careers get the order
     * matching newOrder_id, or else the first course.
     */
    fun getData() {
        memberIds?.let { ids ->
            CourseMgrNetHelper.getMembersCourse(context!!, ids, object : OnCommonNetListener<Course>() {
                override fun onResult(resultList: List<Course>) {
                    // An empty result clears the previously shown course from the form.
                    if (resultList.isEmpty()) {
                        order_id = 0
                        coach_id = 0
                        subs_coach_id = 0
                        type = 2
                        duration = 0
                        courseItemLayoutView.setValue("")
                        coachItemLayoutView.setValue("")
                        subCoachItemLayoutView.setValue("无(非必选)")
                        courseInfoTextView.setText("")
                        resetTime()
                        return
                    }

                    val career = PrefUtil.getCareer()

                    // 教练或者教管
                    if (career == Career.COACH_MGR.career || career == Career.COACH.career) {
                        if (newOrder_id == 0) {
                            // Example: with uid 15 and courses coached by 8 and then 15, the
                            // second course is shown; if neither matches, the first one is shown.
                            val course = resultList.find { it.coach_id == PrefUtil.getUid() } ?: resultList[0]
                            showCourseInfo(course)
                        } else {
                            var course = resultList.find { it.order_id == newOrder_id }

                            if (course == null) {
                                course = resultList[0]

                                showCourseInfo(course)
                            } else {
                                showCourseInfo(course)
                            }
                        }
                    } else {
                        val course = resultList[0]

                        if (newOrder_id == 0) {
                            showCourseInfo(course)
                        } else {
                            var course1 = resultList.find { it.order_id == newOrder_id }

                            if (course1 == null) {
                                showCourseInfo(course)
                            } else {
                                showCourseInfo(course1)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The slot was chosen for a particular coach and duration, so it is dropped and the button
     * disabled whenever those inputs change.
     */
    fun resetTime() {
        start_time = 0
        end_time = 0
        timeItemLayoutView.setValue("")
        enabledReservationBtn()
    }

    fun showCourseInfo(course: Course) {
        // The time is cleared only when the order changes, so picking the same course again keeps
        // the chosen slot.
        if (order_id != course.order_id) {
            resetTime()
        }

        order_id = course.order_id
        duration = course.duration

        val plId = course.pl_id
        coach_id = course.coach_id
        subs_coach_id = course.subs_coach_id
        type = if (subs_coach_id != 0) 3 else 2
        val lesson_count = course.lesson_count
        val availableReservationCount = course.availableReservationCount

        val courseNameMapping = CourseList.getCourseNameMapping()
        val coachMapping = Workman.getCoachMapping()

        // Ids missing from the mapping fall back to the default given, so an unknown course shows
        // an empty value.
        courseItemLayoutView.setValue(courseNameMapping.get(plId, ""))

        val coachInfo = coachMapping.get(coach_id, Workman())
        coachItemLayoutView.setValue(coachInfo.name)

        val subsCoachInfo = coachMapping.get(subs_coach_id, Workman())
        val name = subsCoachInfo.name
        // A missing or empty assistant name, as with subs_coach_id 0, shows the "none, optional"
        // label instead.
        subCoachItemLayoutView.setValue(if (name.isNullOrEmpty()) "无(非必选)" else name)

        // 不限区域
        areaItemLayoutView.setValue("不限")

        // Example: 3 available out of 10 gives "可预约 3 节，共 10 节".
        var text = "可预约 $availableReservationCount"
        text += " 节，共 $lesson_count"
        courseInfoTextView.setText("$text 节")
    }

    private fun enabledReservationBtn() {
        // The only condition for enabling the button is that a slot has been chosen.
        val enabled = start_time > 0

        reservationBtnTextView.setEnabled(enabled)
        reservationBtnTextView.setBackgroundResource(
                if (enabled) R.drawable.c1_c2_retangle_selector else R.drawable.disabled_retangle_selector

        )
    }

    /**
     * This is compared with currentTimeMillis / 1000 in reservation(), so it is in seconds.
     */
    private var start_time: Long = 0 // 开始时间戳
    private var end_time: Long = 0 // 结束时间戳

    fun reservation() {
        val timestamp = System.currentTimeMillis() / 1000
        // Slots that have already started are rejected on the client: with a current time of 1000
        // and a start_time of 900, the request is never sent.
        if (timestamp > start_time) {
            ToastHelper.makeText(context, "该时间段无法选择，请重新预约")
            return
        }

        IProgress.getInstance().showProgress(context)

        val reservationParam = HashMap<String, Any>()
        reservationParam.put("order_id", order_id)
        reservationParam.put("area_id", area_id)
        reservationParam.put("type", type)
        // subs_coach_id is sent only when there is an assistant coach.
        if (3 == type) {
            reservationParam.put("subs_coach_id", subs_coach_id)
        }
        reservationParam.put("start_time", start_time)
        reservationParam.put("end_time", end_time)
        reservationParam.put("remark", markup_editText.text.toString())

        doAsync {
            try {
                val result = NetHelper2.getInstance().sendRequest(context,
                        reservationParam, UrlPath.ADD_MEMBER_PRIVATE_LESSON_RESERVE)

                ILog.e("预约课程:: " + result)
                IProgress.getInstance().dismissProgress()

                val response: HttpResponse = JSON.parseObject(result, HttpResponse::class.java)

                val code = response.result

                // The result is handled on the UI thread because it updates views, toasts and
                // shows a dialog.
                uiThread {
                    when (code) {
                        // On success, the subscribeCourseSuccess broadcast is sent, the keyboard
                        // is hidden and a dialog is shown with the members and the displayed
                        // course name.
                        1 -> {
                            IToast.show(context, "预约成功")
                            BroadCastUtil.sendSingleBroadCast("LD_gym_subscribeCourseSuccess")

                            KeyBoardUtil.closeKeyBroad(context, markup_editText.windowToken)

                            DialogHelper.showReservationSuccessDialog(context!!,
                                    memberIds, memberNames,
                                    courseItemLayoutView.getValue(), order_id)
                        }
                        2 -> IToast.show(context, "订单已结束, 预约失败")
                        3 -> IToast.show(context, "预约数不足, 预约失败")
                        4 -> IToast.show(context, "该会员已被预约，请选择其他时间")
                        5 -> IToast.show(context, "该教练已被预约，请选择其他时间")
                        6 -> IToast.show(context, "该会员请假，无法预约")
                        7 -> IToast.show(context, "预约时间不能超出有效期，无法预约")
                        else -> IToast.show(context, "预约失败")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or from JSON parsing ends with the generic
                // failure message and hides the progress.
                e.printStackTrace()
                IToast.show(context, "预约失败")
                IProgress.getInstance().dismissProgress()
            }
        }
    }

    /**
     * One listener serves every row and tells them apart by view identity; the member and coach
     * rows have empty branches, so tapping them does nothing.
     */
    internal val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v) {
                memberItemLayoutView -> {

                }
                courseItemLayoutView -> {
                    memberIds?.let {
                        DialogHelper.chooseCourseDialog(
                                context!!, it, object : OnMemberCourseSelectListener {
                            override fun onSelect(course: Course) {
                                showCourseInfo(course)
                            }
                        })
                    }
                }
                coachItemLayoutView -> {

                }
                timeItemLayoutView -> {
                    // The time screen is queried for the assistant coach when one is set,
                    // otherwise for the main coach; it reports the chosen timestamp back through a
                    // broadcast.
                    startActivity<ReservationTimeSelectActivity>(
                            "member_id" to memberIds,
                            "coach_id" to (if (subs_coach_id != 0) subs_coach_id else coach_id),
                            "duration" to duration
                    )
                }

                subCoachItemLayoutView -> { // 选择助教
                    DialogHelper.showSubCoachSelectDialog(context!!,
                            coach_id, object : OnCommonSelectListener<Workman?> {
                        // The dialog passes null for "no assistant coach".
                        override fun onSelect(coach: Workman?) {
                            if (coach == null) {
                                // The time is cleared only if an assistant coach was set before,
                                // because the slot was picked for that coach.
                                if (subs_coach_id != 0) { // 重置上课时间
                                    resetTime()
                                }

                                type = 2
                                subs_coach_id = 0
                                subCoachItemLayoutView.setValue("无(非必选)")
                            } else {
                                // Choosing the same assistant coach again keeps the chosen time.
                                if (subs_coach_id != coach.uid) { // 重置上课时间
                                    resetTime()
                                }

                                type = 3
                                subs_coach_id = coach.uid
                                subCoachItemLayoutView.setValue(coach.name)
                            }
                        }
                    })
                }

                areaItemLayoutView -> {
                    // Maps each wheel position to an area id. Position 0 is "不限" with id 0, and
                    // branch area i goes to position i + 1. Example: areas with ids 7 and 9 give
                    // positions 0, 1 and 2 mapped to 0, 7 and 9.
                    val areaIdSparse = SparseArray<Int>()
                    val areaList = ArrayList<String>()
                    // Starts as "不限" and is replaced by the name of the area matching the current
                    // area_id, so the wheel opens on the current choice.
                    var areaName = "不限"
                    areaList.add(areaName)
                    areaIdSparse.put(0, 0)

                    val areas = BranchArea.getAllBranchAreas()
                    areas.forEachIndexed { index, ba ->
                        areaList.add(ba.name)
                        areaIdSparse.put(index + 1, ba.area_id)

                        if (area_id == ba.area_id) {
                            areaName = ba.name
                        }
                    }

                    val dialog = TextWheelViewDialog(context)
                    dialog.show()
                    dialog.setDataList(areaList, areaName)
                    dialog.setOnTextSelectedListener(object : TextWheelViewDialog.OnTextSelectedListener {
                        override fun onSelected(position: Int, text: String?) {
                            area_id = areaIdSparse.get(position)

                            areaItemLayoutView.setValue(text)
                        }
                    })
                }

                reservationBtnTextView -> reservation()
            }
        }
    }

    /**
     * These actions are the ones handled in onBroadcastReceive below.
     */
    override fun addBroadCastAction(): ArrayList<String> {
        val actions = ArrayList<String>()
        actions.add("LD_gym_reservationTimestampSelected")
        actions.add("LD_gym_reservationMemberSelected")
        actions.add("LD_gym_reservationMemberContinue")
        return actions
    }

    override fun onBroadcastReceive(context: Context, action: String, intent: Intent) {
        when (action) {
            "LD_gym_reservationTimestampSelected" -> {
                // A missing or zero timestamp only clears the label and returns.
                val tps = intent.getLongExtra("reservationTimestamp", 0L)

                if (tps == 0L) {
                    timeItemLayoutView.setValue("")
                    return
                }

                val dateStr = DateHelper.timestampFormat(tps, "yyyy-MM-dd HH:mm")
                timeItemLayoutView.setValue(dateStr)

                start_time = tps
                // Example: a tps of 36000 with a duration of 3600 gives an end_time of 39600.
                end_time = tps + duration

                enabledReservationBtn()
            }
            "LD_gym_reservationMemberSelected" -> {
                // After the members change, the courses are reloaded; showCourseInfo clears the
                // time only if the order it picks differs from the current one.
                memberIds = intent.getStringExtra("memberIds")
                memberNames = intent.getStringExtra("memberNames")

                memberItemLayoutView.setValue(memberNames)

                getData()
            }
            "LD_gym_reservationMemberContinue" -> {
                // Returns the form to its starting defaults for the current members, then reloads
                // their courses.
                courseInfoTextView.setText("")
                timeItemLayoutView.setValue("")
                areaItemLayoutView.setValue("不限")
                subCoachItemLayoutView.setValue("无(非必选)")

                order_id = 0
                area_id = 0
                type = 2
                coach_id = 0
                subs_coach_id = 0
                start_time = 0
                end_time = 0
                duration = 0

                getData()
            }
        }
    }

}
