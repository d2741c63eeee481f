/*
 * Shows one private-coaching reservation and drives a single action button whose label, enabled
 * state and click action come from server data. Intent extras fill the ids and are copied into the
 * shared ActionTempConfig, and member info is fetched once. Each onResume calls getData, which
 * fetches the detail by reserve_id and passes it to onFreshSiJiaoViews. That method fills the
 * views, works out canXiaoKe and a map of confirmations, then picks the button state from status
 * and server time, handing per-mode choices to checkNeedXiaoKe. The clickItemType it leaves behind
 * decides what initListener does on the next click: cancel, confirm then show the QR dialog, or
 * open XiaoKeActivity.
 */
package com.gym.xiaoKe.siJiao

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.history.MembersTrainRecordActivity
import com.gym.action.plan.PlansActivity
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.KeChengType
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.member.detail.MemberInfo
import com.gym.member.detail.MemberInfoDetailJsonResult
import com.gym.util.BroadCastUtil
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.gym.xiaoKe.CourseDetailNetHelper
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.ToastHelper

import kotlinx.android.synthetic.main.activity_class_detail.*
import org.jetbrains.anko.startActivity

class ClassDetailActivity : BaseKotlinActivity() {

    private var keyChengId: Int = 0
    private var coach_id: Int = 0
    private var startTime:Long=0
    private var endTime:Long=0
    /**
     * Sent with every request in this screen (detail, cancel, confirm) and passed to the QR dialog
     * and XiaoKeActivity; it stays 0 when the extra is absent.
     */
    private var reserve_id:Int=0
    /**
     * A value of 1 makes initViews open the continue-or-end dialog; any other value skips it.
     */
    private var from:Int=0
    /**
     * Runs on the main looper, so getData and its view updates happen on the UI thread. Only what
     * == 0 triggers a refresh, and returning true consumes every message; onPause and onDestroy
     * remove pending what-0 messages.
     */
    private val endHandler : Handler =Handler(Looper.getMainLooper(), Handler.Callback { msg: Message? ->
        if (msg!=null){
            if (msg.what==0){
                getData()
            }
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_detail)
        ActivityStack.getInstance().add(10000,this)
        initActivity(true)
    }

    /**
     * Every extra defaults to 0 when missing. member_id must be read before getMemberInfo runs,
     * because getMemberInfo returns at once for 0.
     */
    override fun getIntentData() {
        keyChengId = intent.getIntExtra("keyChengId",0)
        coach_id = intent.getIntExtra("coach_id",0)
        startTime = intent.getLongExtra("startTime",0)
        endTime = intent.getLongExtra("endTime",0)
        reserve_id = intent.getIntExtra("reserve_id",0)
        member_id = intent.getIntExtra("member_id",0)
        from = intent.getIntExtra("from",0)
        ActionTempConfig.reserve_id = reserve_id
        ActionTempConfig.memberId = member_id
        // Must come after member_id is assigned above.
        getMemberInfo()
    }
    /**
     * Its initializer runs at construction, before any lifecycle callback, so the value set in
     * getIntentData is not overwritten by this later declaration.
     */
    private var member_id:Int=0

    override fun initTitle() {
        commonKotlinTitleView.apply {
            setCenterTitle("课程详情")
            setRightBtnText("训练历史")
            onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    finish()
                }
                override fun onRightBtnClick() {
                    startActivity<MembersTrainRecordActivity>("member_id" to member_id)
                }
            }
        }
    }

    override fun initViews() {
        commonRectangleBtnView.setBtnText("取消预约")
        // Both dialog buttons read planId and reserve_id from the intent again, each defaulting to
        // 0, instead of using the fields.
        if (1 == from) {//1: 询问继续或结束上课
            DialogHelper.showCommonKotlinTitleDialog(
                    context!!,
                    "立即结束上课?",
                    "退出后本次课程将不可继续上课",
                    "继续上课",
                    "结束上课", false,
                    object : OnCommonDialogBtnClickListener() {
                        override fun onLeftBtnClick() {
                            ActionStoreHelper.toStartPlanClassPageFromLocal(
                                    context,
                                    intent.getIntExtra("planId", 0),
                                    intent.getIntExtra("reserve_id", 0)
                            )
                        }

                        override fun onRightBtnClick() {
                            ActionStoreHelper.toClassHistoryDetailsPageFromLocal(
                                    context,
                                    intent.getIntExtra("planId", 0),
                                    intent.getIntExtra("reserve_id", 0)
                            )
                        }
                    }
            )
        }
    }

    override fun initListener() {
        // The click route depends on clickItemType from the latest onFreshSiJiaoViews; until a
        // refresh sets it, it stays 0, so a click cancels the reservation. The clicked value t is
        // not used.
        commonRectangleBtnView.onNewItemClickListener = object : OnNewItemClickListener<Int>{
            override fun onItemClick(t: Int) {
                when(clickItemType){
                    0->{cancelSubscribe()}
                    1->{
                        // The listener is called only on the failure paths of checkMemberConfirm;
                        // on success that method shows its own dialog instead.
                        checkMemberConfirm(object : OnCommonSelectListener<Int>{
                            override fun onSelect(selected: Int) {
                                // A result of 2 shows the other-coach toast. 0 or any other code
                                // falls through to the QR dialog, which opens only when the last
                                // refresh supplied a qrcode.
                                if (selected == null || selected != 2) {
                                    val qrcodeText = qrcode
                                    if (qrcodeText != null) {
                                        val dialog = XiaoKeQrDialog(context!!)
                                        dialog.show()
                                        dialog.setQr(qrcodeText)
                                        dialog.plConfirmMode = plConfirmMode
                                        dialog.setParams(member_id, reserve_id)
                                    }
                                } else {
                                    ToastHelper.makeText(
                                            context,
                                            "该私教课为其他教练的，不可以消课"
                                    )
                                }
                            }
                        })
                    }
                    2->{
                        // Opens the consume-class page with member_id, reserve_id and the current
                        // confirm mode.
                        startActivity<XiaoKeActivity>("member_id" to member_id,"reserve_id" to reserve_id,"plConfirmMode" to plConfirmMode)
                    }
                }
            }
        }

        editPlanCommonTextItemViewA.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            }
        })
        // Whether this click can happen is set by the enable/disable helpers below, based on coach
        // ownership and timeline status.
        start2ClassTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<PlansActivity>("memberId" to member_id)
            }
        })
    }

    /**
     * Turns member profile fields into heart-rate, weight, sex and age values and stores them in
     * ActionTempConfig. No request is made for member_id 0, and a null memberInfo leaves earlier
     * values in place.
     */
    private fun getMemberInfo() {
        if (member_id==0) return
        MemberDetailNetHelper.getMemberInfo(member_id, object :
                OnCommonNetListener<MemberInfoDetailJsonResult>() {
            override fun onResult(result: MemberInfoDetailJsonResult) {
                var memberInfo=result.memberInfo
                memberInfo?:return
                ActionTempConfig.userMaxHr=MemberInfo.getUserMaxHr(memberInfo.max_hr,memberInfo.sex,memberInfo.birthday)
                ActionTempConfig.userRestingHr=MemberInfo.getUserRestingHr(memberInfo.resting_hr)
                ActionTempConfig.userWeight=MemberInfo.getUserWeight(memberInfo.sex,memberInfo.weight)
                ActionTempConfig.userSex=MemberInfo.getUserSex(memberInfo.sex)
                ActionTempConfig.userAge=MemberInfo.getAge(memberInfo.birthday)
            }
        })
    }

    /**
     * Each of these three helpers sets text, background, clickable and enabled together, so the
     * look and the behaviour of the button never disagree.
     */
    private fun disableStart2ClassBtnForOtherCoachMember(){
        start2ClassTextView.text="其他教练会员"
        start2ClassTextView.setBackgroundResource(R.drawable.blue_disabled_btn_bg_corner_2)
        start2ClassTextView.setClickable(false)
        start2ClassTextView.setEnabled(false)
    }
    private fun disableStart2ClassBtnForAlreadyEnteredClass(){
        start2ClassTextView.text="已上课"
        start2ClassTextView.setBackgroundResource(R.drawable.blue_disabled_btn_bg_corner_2)
        start2ClassTextView.setClickable(false)
        start2ClassTextView.setEnabled(false)
    }
    private fun enableStart2ClassBtn(){
        start2ClassTextView.text="开始上课"
        start2ClassTextView.setBackgroundResource(R.drawable.btn_bg_pattern_b)
        start2ClassTextView.setClickable(true)
        start2ClassTextView.setEnabled(true)
    }

    /**
     * Counts getData calls since the last onResume, where it is reset to 0. The progress dialog is
     * shown only while it is 0, so the first load shows a spinner and later refreshes (after a
     * cancel or a handler message) update silently.
     */
    private var requestCount = 0
    private fun getData() {
        val params= HashMap<String,Any>()
        params.put("reserve_id",reserve_id)

        CourseDetailNetHelper.getSiJiaoCourseDetail(params,object : OnCommonNetListener<PLDetailJsonResult>(){
            override fun onStart() {
                if (requestCount == 0) {
                    IProgress.getInstance().showProgress(context)
                }
            }
            // The progress dialog is dismissed on both result and failure; a failure leaves the
            // views as they were.
            override fun onResult(result: PLDetailJsonResult) {
                IProgress.getInstance().dismissProgress()
                onFreshSiJiaoViews(result)
            }
            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }
        })

        // Incremented after the request is issued, whatever its outcome.
        requestCount++
    }


    /**
     * The dialog sends the cancel request itself. On success the detail is fetched again, so the
     * button picks up the new status, for example the cancelled state.
     */
    fun cancelSubscribe() {
        DialogHelper.showCancelOrderDialog(context!!, reserve_id, object : OnCommonNetListener<Int>() {

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                getData()
            }

            override fun onFailed(code: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

    /**
     * Sends member_id and reserve_id. On success it shows the confirmed dialog, whose item 1 opens
     * XiaoKeActivity with reserve_id and plConfirmMode only. A failure with a code passes that
     * code to the listener, and a failure without one passes 0.
     */
    fun checkMemberConfirm(onSelectListener: OnCommonSelectListener<Int>?) {
        try {
            val params = HashMap<String, Any>()
            params.put("member_id", member_id)
            params.put("reserve_id", reserve_id)
            CourseDetailNetHelper.checkMemberConfirm(
                    params,
                    object : OnCommonNetListener<Int>() {
                        override fun onResult(result: Int) {
                            val dialog = XiaoKeHuiYuanConfirmedDialog(context!!)
                            dialog.show()
                            dialog.onNewItemClickListener = 
                                    object : OnNewItemClickListener<Int> {
                                        override fun onItemClick(t: Int) {
                                            when (t) {
                                                1 -> {
                                                    startActivity<XiaoKeActivity>(
                                                            "reserve_id" to reserve_id,
                                                            "plConfirmMode" to plConfirmMode
                                                    )
                                                }
                                            }
                                        }
                                    }
                        }

                        override fun onFailed(code: Int) {
                            onSelectListener?.onSelect(code)
                        }

                        override fun onFailed() {
                            onSelectListener?.onSelect(0)
                        }
                    }
            )
        } catch (e: Exception) {
            // An exception while building or sending the request is treated like a failure without
            // a code; runOnUiThread makes sure the listener still gets 0 on the main thread.
            e.printStackTrace()
            runOnUiThread {
                onSelectListener?.onSelect(0)
            }
        }
    }

    /**
     * Set on each refresh from the server result; when it is null, click type 1 shows no QR dialog
     * after the check.
     */
    var qrcode: String?=null

    /**
     * Starts true and is recomputed only when the server reports consume-after-sign-in as 1;
     * otherwise the previous value carries over.
     */
    var canXiaoKe = true

    /**
     * Copied from each refresh. It selects the branch in checkNeedXiaoKe and is passed to
     * XiaoKeActivity and the QR dialog.
     */
    var plConfirmMode:Int=0

    /**
     * 0 cancels the reservation, 1 runs the member check then shows the QR, 2 opens
     * XiaoKeActivity. It is only changed by the refresh code.
     */
    private var clickItemType:Int=0
    /**
     * True only when the button would read the not-signed-in label; it keeps its old value across
     * refreshes unless a branch reassigns it.
     */
    private var isMemberNotEnteredForSigned=false

    private fun onFreshSiJiaoViews(result: PLDetailJsonResult) {
        // Any result other than 1 leaves every view and every field unchanged.
        if (1!=result.result) return
        var isPlConsumeAfterSignIn=result.isPlConsumeAfterSignIn
        var pLDetails=result.plDetails
        keChengDetailMainItemView.setKeCheng(pLDetails,KeChengType.SiJiao.type)
        var coachId=pLDetails.coach_id
        var subsCoachId = pLDetails.subs_coach_id
        // The start-class button is usable only when the logged-in user is the main or the
        // substitute coach.
        if (coachId==PrefUtil.getUid() || subsCoachId==PrefUtil.getUid()){
            var details=result.details
            // Any timeline entry with status 3 disables the button as already entered, even for
            // the owning coach.
            if (details.find {3==it.status}==null){
                enableStart2ClassBtn()
            }else{
                disableStart2ClassBtnForAlreadyEnteredClass()
            }
        }
        else{
            disableStart2ClassBtnForOtherCoachMember()

        }
        // These overwrite the memberId copied from the intent with the one in the lesson.
        ActionTempConfig.lessonStartTime=pLDetails.start_time
        ActionTempConfig.lessonEndTime=pLDetails.end_time
        ActionTempConfig.userName=pLDetails.name
        ActionTempConfig.userHeadImg=pLDetails.image
        ActionTempConfig.memberId=pLDetails.member_id

        var details=result.details

        classDetailUserInfoView.apply {
            setUserInfo(pLDetails.name,pLDetails.image,pLDetails.sex)
            setSelfFeeling(result.memberComment.self_feeling)
            setMemberComment(result.memberComment)
            setTimeLine(details)
            setLeftClassCount(pLDetails.free_count)
            setClassMemberSummeryInfo(pLDetails.kcal,result.coachComment)
        }

        // Maps confirmor to status for status-6 entries with a positive confirmor. If the same
        // confirmor appears twice, the last entry wins; checkNeedXiaoKe only asks whether keys 1
        // and 2 are present.
        var sparseArray:SparseArray<Int> = SparseArray()
        details.forEach(
                {
                    ILog.e("===========已确认消课的时间轴=============")
                }
        )
        var confirmArray=details.filter({it.status==6&& it.confirmor>0})
        confirmArray.forEach {
            sparseArray.put(it.confirmor,it.status)
        }
        var exitArray=result.details.filter({it.status==8})

        // Example: if consume-after-sign-in is 1 and no entry has status 8, canXiaoKe becomes
        // false and the consume button ends up disabled.
        if (isPlConsumeAfterSignIn == 1){
            if (exitArray.isNotEmpty()){
                canXiaoKe=true
            }else{
                canXiaoKe=false
            }
        }

        plConfirmMode=result.plConfirmMode
        xiaoKeStepsProgressView.setConfirmStep(plConfirmMode,sparseArray)
        var startTime=pLDetails.start_time
        var endTime=pLDetails.end_time
        var timeLiveData=result.serverTime
        qrcode=result.qrcode
        // Translates the server status into the status code of the main item view; other statuses
        // are set later by the time branches.
        when(pLDetails.status){
            5->{keChengDetailMainItemView.setStatus(6, 1)}
            2->{keChengDetailMainItemView.setStatus(5, 1)}
            4->{keChengDetailMainItemView.setStatus(2, 1)}
        }
        // Statuses 2, 4 and 5 are final: the button is disabled and an open QR dialog is told to
        // close.
        if (2 == pLDetails.status) {
            commonRectangleBtnView.setBtnText("已完成")
            commonRectangleBtnView.setBtnEnabled(false)
            BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
        } else if (4 == pLDetails.status) {
            commonRectangleBtnView.setBtnText("已取消")
            commonRectangleBtnView.setBtnEnabled(false)
            BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
        }else if (5 == pLDetails.status) {
            commonRectangleBtnView.setBtnText("已完成")
            commonRectangleBtnView.setBtnEnabled(false)
            BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
        } else {
            // The three branches compare serverTime with the lesson window. Before start_time the
            // button cancels the reservation (click type 0).
            if (timeLiveData<startTime){
                commonRectangleBtnView.setBtnText("取消预约")
                clickItemType=0
                keChengDetailMainItemView.setStatus(1, 1)
            }else if (startTime<=timeLiveData && endTime>=timeLiveData){
                commonRectangleBtnView.setBtnText("会员消课")
                // checkNeedXiaoKe may enable the button again. The canXiaoKe check must stay after
                // that call, so it has the final say when the member has not signed in.
                if (1==isPlConsumeAfterSignIn){
                    commonRectangleBtnView.setBtnEnabled(false)
                }
                keChengDetailMainItemView.setStatus(3, 1)
                // Progress 0 means in class. The click type is only changed by checkNeedXiaoKe
                // here and otherwise keeps its previous value.
                checkNeedXiaoKe(plConfirmMode,sparseArray,0)
                if (!canXiaoKe){
                    commonRectangleBtnView.setBtnEnabled(false)
                }
            }else{
                // Example: end_time 4600, serverTime 5000 gives diffTime 400. With a deadline of
                // 600 the button stays open (progress 2); with 300 it shows the expired label
                // (progress 1).
                var diffTime=timeLiveData-endTime
                if (result.plConfirmDeadline>0){
                    if (diffTime<result.plConfirmDeadline){
                        commonRectangleBtnView.setBtnText("会员消课")
                        clickItemType=1
                        checkNeedXiaoKe(plConfirmMode,sparseArray,2)
                        if (!canXiaoKe){
                            commonRectangleBtnView.setBtnEnabled(false)
                        }
                    }else{
                        commonRectangleBtnView.setBtnText("已过消课时间")
                        commonRectangleBtnView.setBtnEnabled(false)
                        checkNeedXiaoKe(plConfirmMode,sparseArray,1)
                    }
                }else{
                    commonRectangleBtnView.setBtnText("会员消课")
                    clickItemType=1
                    checkNeedXiaoKe(plConfirmMode,sparseArray,2)
                    if (!canXiaoKe){
                        commonRectangleBtnView.setBtnEnabled(false)
                    }
                }
                // Set for every after-end case, whether or not the deadline has passed.
                keChengDetailMainItemView.setStatus(4, 1)
            }
        }
    }

    /**
     * Adjusts the button for the server confirm mode. Key 1 in confirmArray shows the
     * member-confirmed label and key 2 the coach-confirmed one. classProgress is 0 during class, 2
     * after end within the window and 1 past the deadline. Modes other than 0 to 7 change nothing.
     */
    private fun checkNeedXiaoKe(plConfirmMode: Int, confirmArray: SparseArray<Int>, classProgress: Int){
        when(plConfirmMode){
            0 -> {
                // Mode 0 disables the button whatever the progress, and clickItemType is left as
                // the caller set it.
                commonRectangleBtnView.setBtnText("无需确认")
                commonRectangleBtnView.setBtnEnabled(false)
                BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
            }
            2 -> {
                if (confirmArray.get(2,0)>0){
                    commonRectangleBtnView.setBtnText("教练已确认")
                    commonRectangleBtnView.setBtnEnabled(false)
                }else{
                    // The flag is true only when classProgress is not 1 and canXiaoKe is false.
                    // Example: progress 2 with canXiaoKe false gives the not-signed-in label and
                    // true.
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    // Enabled whenever the deadline has not passed, even under the not-signed-in
                    // label; the callers then disable it again if canXiaoKe is false.
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType=2
                }
                BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
            }
            1 -> {
                if (confirmArray.get(1,0)>0){
                    commonRectangleBtnView.setBtnText("会员已确认")
                    commonRectangleBtnView.setBtnEnabled(false)
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                }else{
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType=1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                }
            }
            // Mode 3 always shows a disabled label, and this is the only branch that sets
            // visibility.
            3 -> {
                commonRectangleBtnView.visibility = View.VISIBLE
                commonRectangleBtnView.setBtnText("前台消课模式")
                commonRectangleBtnView.setBtnEnabled(false)
                BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
            }
            // Behaves the same as mode 1: it keys off member confirmation and routes clicks to the
            // QR flow.
            4 -> {
                if (confirmArray.get(1,0)>0){
                    commonRectangleBtnView.setBtnText("会员已确认")
                    commonRectangleBtnView.setBtnEnabled(false)
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                }else{
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType=1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                }

            }
            // Keyed on coach confirmation; when open it routes to XiaoKeActivity (type 2) and
            // always closes the QR dialog.
            5 -> {
                if (confirmArray.get(2,0)>0){
                    commonRectangleBtnView.setBtnText("教练已确认")
                    commonRectangleBtnView.setBtnEnabled(false)
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                }else{
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"教练消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType=2
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                }
            }
            // Uses both keys. When both are present the button is disabled. When only the member
            // has confirmed, the click goes to the coach page (type 2). When neither or only the
            // coach has confirmed, the click goes to the member QR flow (type 1).
            6 -> {
                var isMember = if (confirmArray.get(1, 0) > 0) true else false
                var isCoach = if (confirmArray.get(2, 0) > 0) true else false
                if (isMember && isCoach) {
                    commonRectangleBtnView.setBtnText("教练已确认")
                    commonRectangleBtnView.setBtnEnabled(false)
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                } else if (!isMember && !isCoach) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                } else if (isMember) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"教练消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 2
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                } else if (isCoach) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                }
            }
            7 -> {
                var isMember = if (confirmArray.get(1, 0) > 0) true else false
                var isCoach = if (confirmArray.get(2, 0) > 0) true else false
                // Unlike mode 6, when both have confirmed the button is left exactly as the caller
                // set it.
                if (isMember && isCoach) {
                } else if (!isMember && !isCoach) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                } else if (isMember) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"教练消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 2
                    BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                } else if (isCoach) {
                    isMemberNotEnteredForSigned=(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})=="会员未签到入场"
                    commonRectangleBtnView.setBtnText(if (1==classProgress){"已过消课时间"}else{if (canXiaoKe){"会员消课"}else{"会员未签到入场"}})
                    commonRectangleBtnView.setBtnEnabled(if (1==classProgress){false}else{true})
                    clickItemType = 1
                    if (1==classProgress){
                        BroadCastUtil.sendSingleBroadCast("dismissXiaoKeQrDialog")
                    }
                }
            }
            else -> {}
        }
        // Written on every call, including branches that do not reassign the flag, so a value from
        // an earlier refresh can be stored again.
        ActionTempConfig.isMemberNotEnteredForSigned=isMemberNotEnteredForSigned
    }

    /**
     * Runs every time the screen comes back, for example after XiaoKeActivity closes, so the
     * button reflects the latest server state, with a spinner on the first load.
     */
    override fun onResume() {
        super.onResume()
        requestCount = 0
        getData()
    }

    /**
     * Drops any pending what-0 refresh so getData does not run while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        endHandler.removeMessages(0)
    }

    override fun onDestroy() {
        endHandler.removeMessages(0)
        super.onDestroy()
    }
}
