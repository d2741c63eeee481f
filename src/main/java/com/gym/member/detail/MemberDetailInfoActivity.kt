/*
 * Shows one gym member's detail screen: it reads memberId from the intent, loads that member's
 * data in every onStart, and fills the title, header, latest follow-up, attendance, reservation,
 * heart-rate range and counter rows. getData is the hub: on success it stores the result in
 * memberInfoDetailJsonResult and calls onFreshViews, which also copies coachId and sellId; on
 * failure it toasts and closes the screen. Click handlers read the stored result to open child
 * screens. Header callbacks for SMS and dialing post a follow-up record through addFollowMsg,
 * which reloads the data when it succeeds. The phone-state receiver is registered in onResume and
 * unregistered in onDestroy.
 */
package com.gym.member.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.followup.Workman
import com.gym.init.BranchInfoHelper
import com.gym.init.CourseList
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.gym.member.CommonWebActivity
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.attendance.AttendanceRecordActivity
import com.gym.member.detail.followRecord.FollowRecordActivity
import com.gym.member.detail.followRecord.OnEmsSendListener
import com.gym.member.detail.guider.GuiderHelper
import com.gym.member.detail.order.OrderRecord
import com.gym.member.detail.order.OrderRecordActivity
import com.gym.member.detail.tel.OnTelListenBroadcastReceiverListener
import com.gym.member.detail.tel.TelListenBroadcastReceiver
import com.gym.member.hr.HrDataHelper
import com.gym.member.hr.HrRangeActivity
import com.gym.util.CareerUtils
import com.gym.util.DateFormatHelper
import com.gym.util.DateUtil
import com.gym.util.HttpResponse
import com.gym.util.ViewHelper
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.ToastHelper

import kotlinx.android.synthetic.main.activity_member_detail_info.*

class MemberDetailInfoActivity : BaseKotlinActivity() {
    // Comes from the "memberId" intent extra. It is sent with every request and passed to the
    // child screens.
    private var memberId = 0

    //教练数据
    private var coachId = 0 //教练id
    // Both ids stay 0 until onFreshViews copies them from memberInfo. Until then, the dial
    // permission check and the follow-record screen receive zeros.
    private var sellId = 0 //销售id

    // Created along with the activity. Its listener is attached in initListener and it is
    // registered in onResume.
    private val telListenBroadcastReceiver = TelListenBroadcastReceiver()

    // Holds the last successful load. It is null until the first onResult, and the click listener
    // reads its URLs and member fields.
    var memberInfoDetailJsonResult: MemberInfoDetailJsonResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_info)

        // This runs after setContentView, so any synthetic view properties touched during setup
        // resolve to the inflated layout.
        initActivity(true)

        GuiderHelper.showGuiderA(context!!)
    }

    //get intent data
    override fun getIntentData() {
        // If the extra is absent, the id defaults to 0.
        memberId = intent.getIntExtra("memberId", 0)
    }

    //init title layout
    override fun initTitle() {
        memberDetailInfoTitleView.onNewItemClickListener = (object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                // Only item 1 triggers a reload. Any other item id is ignored here.
                if (1 == it) {
                    getData()
                }
            }
        })
    }

    //init content layout
    override fun initViews() {
        memberDetailInfoHeaderView.onEmsSendListener = (object : OnEmsSendListener() {
            override fun onSend(content: String) {
                // Type 3 is the same value onFreshViews maps to the message icon for the latest
                // follow-up.
                addFollowMsg(content, 3)
            }
        })
        memberDetailInfoHeaderView.onTelOperationListener = (object : OnTelOperationListener() {
            override fun onDial() {
                // Type 2 is recorded only when CareerUtils.hasFollowPermission allows it for the
                // current coachId and sellId. Both are 0 before the first successful load.
                if (CareerUtils.hasFollowPermission(coachId, sellId)) {
                    addFollowMsg("电话沟通", 2)
                }
            }
        })
    }

    //init listeners
    override fun initListener() {
        // All rows share one listener, which dispatches on which view was clicked.
        followRecordItem.setOnClickListener(listener)
        attendanceItem.setOnClickListener(listener)
        orderRecordItem.setOnClickListener(listener)
        hrRangeLayout.setOnClickListener(listener)

        xinFeiNaiLiItem.setOnClickListener(listener)
        tiZhiItem.setOnClickListener(listener)

        sportRecordItem.setOnClickListener(listener)
        sportPlanItem.setOnClickListener(listener)
        couponsItem.setOnClickListener(listener)
        activityItem.setOnClickListener(listener)
        deviceItem.setOnClickListener(listener)
        leaveRecordItem.setOnClickListener(listener)


        telListenBroadcastReceiver.onTelListenBroadcastReceiverListener = (object : OnTelListenBroadcastReceiverListener() {
            override fun onTelStateOffHook(phoneNum: String?) {//拨打电话
                if (phoneNum == memberInfoDetailJsonResult?.memberInfo?.phone) { //是否是会员电话
                }
            }
        })
    }

    // This is a property initializer, so it runs during construction, before onCreate. That means
    // it is already set when initListener attaches it, even though it is declared below.
    private val listener = View.OnClickListener {
        when (it) {
            followRecordItem -> {//跟进记录
                // Passes the member id plus the coach and sales ids as intent extras.
                FollowRecordActivity::class.l(params = *arrayOf("memberId" to memberId, "coachId" to coachId, "sellId" to sellId))
            }
            attendanceItem -> {
                AttendanceRecordActivity::class.l(params = *arrayOf("memberId" to memberId))
            }
            orderRecordItem -> {
                OrderRecordActivity::class.l(params = *arrayOf("memberId" to memberId))
            }
            hrRangeLayout -> {//心率范围
                // Nothing happens until member data has loaded.
                if (memberInfoDetailJsonResult != null && memberInfoDetailJsonResult?.memberInfo != null) {
                    memberInfoDetailJsonResult?.memberInfo?.apply {
                        val tempUser = TempUser()
                        tempUser.memberId = this.member_id
                        // A stored value of 0 means unset. Resting rate falls back to 60, and max
                        // rate is computed from sex and birthday. Example: resting_hr 0 and max_hr
                        // 185 give restHr 60 and maxHr 185. These are the same defaults
                        // onFreshViews shows in hrRangeLayout.
                        tempUser.restHr = if (this.resting_hr == 0) 60 else this.resting_hr
                        tempUser.maxHr = if (this.max_hr == 0) HrDataHelper.calMaxHr(this.sex, this.birthday) else this.max_hr
                        // HrRangeActivity is launched without extras, so the user data is passed
                        // through this static slot. It must be set before the launch on the next
                        // line.
                        TempDataConfig.tempUser = tempUser

                        HrRangeActivity::class.l()
                    }
                }
            }
            xinFeiNaiLiItem -> {//心肺耐力
                // Each web row opens CommonWebActivity with a URL from the stored result and a
                // fixed title. Before the first load the URL extra is null.
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5PhysicalHeartLungEndurance, "mTitle" to "心肺耐力"))
            }

            tiZhiItem -> {//体脂
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5PhysicalTest, "mTitle" to "体脂测试"))
            }

            sportRecordItem -> {//运动记录
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5Sports, "mTitle" to "运动记录"))
            }
            sportPlanItem -> {//跑步计划
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5RunPlain, "mTitle" to "跑步计划"))
            }
            couponsItem -> {//优惠券
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5Coupons, "mTitle" to "优惠券"))
            }
            activityItem -> {//活动
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5Activities, "mTitle" to "活动"))
            }
            deviceItem -> {//设备
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5Devices, "mTitle" to "设备"))
            }
            leaveRecordItem -> {//请假记录
                CommonWebActivity::class.l(params = *arrayOf("mUrl" to memberInfoDetailJsonResult?.h5Leaves, "mTitle" to "请假记录"))
            }
        }
    }

    fun getData() {
        // onStart shows a progress dialog, and both onFailed and onResult dismiss it.
        MemberDetailNetHelper.getMemberInfo(memberId, object : OnCommonNetListener<MemberInfoDetailJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "获取该会员数据失败，请重试")
                // Closes the screen 200 ms after the failure toast, posted through the main
                // looper.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    finish()
                }, 200)
            }

            override fun onResult(it: MemberInfoDetailJsonResult) {
                IProgress.getInstance().dismissProgress()
                // The result is stored before any views are refreshed, so the click handlers see
                // this load.
                memberInfoDetailJsonResult = it

                //初始会员头部信息
                memberDetailInfoTitleView.setMemberInfo(it)
                memberDetailInfoHeaderView.setMemberInfo(it)

                //填充数据
                onFreshViews(it)
            }
        })
    }

    // Each section reads only the first element of its list and treats it as the latest entry. An
    // empty list shows a "无…" placeholder instead.
    fun onFreshViews(it: MemberInfoDetailJsonResult) {
        //我司最新跟进
        var isCoach = false
        val lastFollowList = it.lastFollow
        if (lastFollowList.isNotEmpty()) {
            val lastFollowItem = lastFollowList[0]
            val cuid = lastFollowItem.cuid
            val followType = lastFollowItem.type

            //修改文字颜色
            val manInMap = Workman.getAllManMapping().get(cuid)
            if (null != manInMap) {
                val coachName = manInMap.name
                val career = manInMap.career
                isCoach = CareerUtils.isCoachType(career)
                followNameTextView.text = coachName + ": "
                // Coach careers get color c1; any other career gets c103.
                followNameTextView.setTextColor(ContextCompat.getColor(context!!, if (isCoach) R.color.c1 else R.color.c103))

                // Type 1 shows the content with no icon, 2 shows a phone icon, and 3 shows a
                // message icon, each in the coach or sales variant. Type 4 replaces the content
                // with an image placeholder. Other types leave the content text unchanged.
                when (followType) {
                    1 -> {
                        ViewHelper.setLeftCompoundDrawables(context, followNameTextView, 0)
                        lastFollowContentTextView.text = lastFollowItem.content
                    }
                    2 -> {
                        val drawable = if (isCoach) R.drawable.follow_recrod_tel_coach_icon else R.drawable.follow_recrod_tel_sales_icon
                        ViewHelper.setLeftCompoundDrawables(context, followNameTextView, drawable)
                        lastFollowContentTextView.text = lastFollowItem.content
                    }
                    3 -> {
                        val drawable = if (isCoach) R.drawable.follow_record_msg_coach_icon else R.drawable.follow_record_msg_sales_icon
                        ViewHelper.setLeftCompoundDrawables(context, followNameTextView, drawable)
                        lastFollowContentTextView.text = lastFollowItem.content
                    }
                    4 -> {
                        ViewHelper.setLeftCompoundDrawables(context, followNameTextView, 0)
                        lastFollowContentTextView.text = "[图片]"
                    }
                }
            }
            // A ctime of 0 shows "无"; any other value is formatted by DateUtil.formatSpecialTime.
            lastFollowTimeTextView.text = "最新跟进: " + if (0L == lastFollowItem.ctime) "无" else DateUtil.formatSpecialTime(lastFollowItem.ctime)
            lastFollowTimeTextView.setVisibility(View.VISIBLE)
            lastFollowContentTextView.setVisibility(View.VISIBLE)
        } else {
            // With no follow-ups, the content row is hidden and the name row turns into a grey
            // placeholder.
            lastFollowContentTextView.setVisibility(View.GONE)
            followNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.c13))

            followNameTextView.text = "无跟进记录"
        }


        //最新出勤
        val lastAttendanceList = it.lastAttendance
        if (lastAttendanceList.isNotEmpty()) {
            val lastAttendanceItem = lastAttendanceList[0]
            val branchId = lastAttendanceItem.branch_id
            val type = lastAttendanceItem.type
            //上课地点
            val branchName = BranchInfoHelper.getBranchName(branchId)
            // Shows the attendance title followed by the branch name resolved from branch_id.
            attendanceInfoTextView.text = lastAttendanceItem.title + ": " + branchName
            //上课时间
            lastAttendanceTimeTextView.visibility = View.VISIBLE
            lastAttendanceTimeTextView.text = "最近出勤: " + DateUtil.formatSpecialTime(lastAttendanceItem.ctime)
        } else {
            attendanceInfoTextView.text = "无出勤记录"
        }

        //最新预约
        val reservePeriodList = it.lastReserve
        if (reservePeriodList.isNotEmpty()) {
            val reserveItem: OrderRecord = reservePeriodList[0]
            val startTime = reserveItem.start_time
            val endTime = reserveItem.end_time
            val status = reserveItem.type

            //预约时间段
            lastReservePeriodTextView.text = "最新预约: " + DateFormatHelper.formatPattern2(startTime)
            lastReservePeriodTextView.setVisibility(View.VISIBLE)
            val coachIdR = reserveItem.coach_id
            val subCoachIdR = reserveItem.subs_coach_id
            val reserveCorachName = WorkmanHelper.getCoachName(coachIdR, subCoachIdR)
            // The reservation type selects the catalog: 1 looks up pl_id among private courses, 2
            // looks up gl_id among group lessons, and 3 looks up tc_id among training-camp
            // lessons. Any other type leaves the info text unchanged.
            when (status) {
                1 -> {
                    val courseId = reserveItem.pl_id
                    // An unknown id yields "". Names longer than 10 characters are cut: a
                    // 12-character name becomes its first 10 plus "...", while a 10-character name
                    // is kept whole.
                    val privateName = CourseList.getCourseNameMapping().get(courseId, "")
                    val reserveContent = if (privateName.length > 10) privateName.substring(0, 10) + "..." else privateName
                    //上课课程
                    lastReserveInfoTextView.text = "最近课程: " + reserveContent + "【私教】"
                }
                2 -> {
                    val courseId = reserveItem.gl_id
                    val privateName = TuanKeLesson.getGroupLessonsName().get(courseId, "")
                    val reserveContent = if (privateName.length > 10) privateName.substring(0, 10) + "..." else privateName
                    //上课课程
                    lastReserveInfoTextView.text = "最近课程: " + reserveContent + "【团课】"
                }
                3 -> {
                    val courseId = reserveItem.tc_id
                    val privateName = XunLianYingLesson.getXlyLessionsName().get(courseId, "")
                    val reserveContent = if (privateName.length > 10) privateName.substring(0, 10) + "..." else privateName
                    //上课课程
                    lastReserveInfoTextView.text = "最近课程: " + reserveContent + "【训练营】"
                }
            }
        } else {
            lastReserveInfoTextView.text = "无预约记录"
        }

        // If memberInfo is null, the heart-rate text and coachId and sellId keep their previous
        // values.
        val memberInfo = it.memberInfo
        memberInfo?.apply {
            //心率区间
            val restingHr = if (this.resting_hr == 0) 60 else this.resting_hr //静息心率--60
            // Uses the same defaults as the hrRangeLayout click. For example, resting 0 and max 0
            // display as "60 ~ " followed by calMaxHr's result.
            val cotsMaxHr = if (this.max_hr == 0) HrDataHelper.calMaxHr(this.sex, this.birthday) else this.max_hr //最大心率
            hrRangeLayout.setValue(restingHr.toString() + " ~ " + cotsMaxHr)

            // These assignments are the only place coachId and sellId are set. The dial permission
            // and FollowRecordActivity depend on them.
            coachId = this.coach_id
            sellId = this.sell_id
        }

        //测试
        xinFeiNaiLiItem.setValue(MemberInfoHelper.getHeartLungEnduranceText(it.heartLungEndurance)) //心肺耐力
        tiZhiItem.setValue(MemberInfoHelper.getPhysicalTestText(it.physicalTest)) //体脂


        //运动
        sportRecordItem.setValue(if (it.sportsCount == 0) "无" else "" + it.sportsCount) //运动记录
        sportPlanItem.setValue(if (it.runPlan == 0) "无" else "" + it.runPlan) //跑步计划

        //券及活动
        couponsItem.setValue(if (it.couponsCount == 0) "无" else "" + it.couponsCount) //优惠券
        activityItem.setValue(if (it.activitiesCount == 0) "无" else "" + it.activitiesCount) //活动
        deviceItem.setValue(if (it.devicesCount == 0) "无" else "" + it.devicesCount) //设备
        leaveRecordItem.setValue(if (it.leavesCount == 0) "无" else "" + it.leavesCount) //请假记录
    }


    /**
     * 添加沟通记录网络请求
     */
    private fun addFollowMsg(content: String, type: Int) {
        // No progress dialog is shown for this call, and a failure only shows a toast.
        MemberDetailNetHelper.addMemberFollow(memberId, content, type, object : OnCommonNetListener<HttpResponse>() {
            override fun onStart() {

            }

            override fun onFailed(resultCode: Int) {
                ToastHelper.makeText(context, "添加跟进记录失败")
            }

            override fun onResult(it: HttpResponse) {
                // On success it reloads after 300 ms so the new record can appear as the latest
                // follow-up.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    getData()
                }, 300)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Reloading in onStart refreshes the screen each time it becomes visible again, such as
        // when returning from a child screen.
        getData()
    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered in every onResume.
        telListenBroadcastReceiver.register() //注册Tel回调监听广播
    }

    override fun onDestroy() {
        // The receiver is unregistered before the base class tears down.
        telListenBroadcastReceiver.unRegister()
        super.onDestroy()
    }

    /**
     * 打开页面 T，params 作为 intent 参数
     */
    private fun <T : android.app.Activity> kotlin.reflect.KClass<T>.l(vararg params: Pair<String, Any?>) {
        // Starts the activity of class T through Anko's internal helper, passing each pair as an
        // intent extra. Call sites spread an array into the named vararg.
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this@MemberDetailInfoActivity, this.java, params)
    }
}
