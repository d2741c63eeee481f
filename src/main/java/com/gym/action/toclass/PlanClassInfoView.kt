/*
 * Shows the member's name, avatar and booked lesson time, and switches between a no-heart-rate
 * tip, a heart-rate fetch view and a body-data result panel. Heart-rate broadcasts arrive through
 * a receiver registered in initListener and unregistered on detach. Each reading adds to a running
 * total, and once that total is positive the result panel replaces the other two views. Each
 * onDataRefresh call updates the elapsed duration and, after the lesson has started, copies
 * intensity, calories and heart rate from HrDataCalHelper. It also shows a dialog, at most once
 * per reservation, when the booked end time has passed; the flags guarding that dialog are
 * reloaded in onAttachedToWindow.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.data.HrDataCalHelper
import com.gym.action.data.hel.ToClassHelper
import com.gym.action.hr.FetchHrView
import com.gym.action.hr.MemberHr
import com.gym.action.hr.MemberHrBroadcastReceiver
import com.gym.action.hr.NoHrDataFirstTipView
import com.gym.action.hr.OnMemberHrBroadcastReceiverListener
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontNumTextView
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.util.DateUtil
import com.gym.util.ILog
import com.gym.util.PrefHelper
import com.utils.lib.ss.common.DateHelper

class PlanClassInfoView : BaseKotlinRelativeLayout {

    /**
     * Running sum of every received heart-rate value; only whether it is above zero is read, as a
     * sign that real data has arrived at some point.
     */
    private var totalHr = 0
    var onLessonControlListener : OnLessonControlListener? = null

    /**
     * Set when the end-of-booking dialog is shown and persisted under the reservation id, so later
     * refreshes and re-attachments do not show it again.
     */
    private var hasAlreadyTipClassWillToOverBefore15Min = false
    /**
     * True once the current time in seconds reaches lessonEndTime; it is recomputed on attach and
     * stops any further end check.
     */
    private var hasLessonEnded = false

    private val memberHrBroadcastReceiver = MemberHrBroadcastReceiver()

    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context,attrs: AttributeSet) : super(context,attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.plan_class_info_view,this)

        findViewById<CustomFontTextView>(R.id.memberNameTextView).text = ActionTempConfig.userName
        findViewById<CommonCircleUserImgView>(R.id.commonCircleUserImgView).setSexIconGone()
        findViewById<CommonCircleUserImgView>(R.id.commonCircleUserImgView).setUserInfo(ActionTempConfig.userHeadImg,0)

        // Lesson times are in seconds, since they are compared with currentTimeMillis / 1000. A
        // negative span clamps to 0. Example: start 36000 and end 39600 give 3600, shown as 60
        // minutes.
        val durationLong = (ActionTempConfig.lessonEndTime - ActionTempConfig.lessonStartTime).let {
            if (it < 0){
                0L
            }else{
                it
            }
        }
        val duration = (durationLong /60).toString() + "分钟"
        findViewById<CustomFontTextView>(R.id.lessonStartAndEndTimeTextView).text =
            "上课时间："+DateHelper.timestampFormat(ActionTempConfig.lessonStartTime ,"HH:mm")+" - "+DateHelper. timestampFormat(ActionTempConfig.lessonEndTime ,"HH:mm")+" ("+duration+")"
        // Heart-rate fetching starts as soon as the layout is inflated, before any broadcast
        // arrives.
        start2Fetch()
    }

    override fun initListener() {
        findViewById<NoHrDataFirstTipView>(R.id.noHrDataFirstTipView).setOnClickListener {
            // The swap is posted to the main looper, so it runs after the current click handling
            // returns.
            Handler(Looper.getMainLooper()).post {
                findViewById<NoHrDataFirstTipView>(R.id.noHrDataFirstTipView).visibility = View.GONE
                findViewById<ToClassBodyDataResultView>(R.id.toClassBodyDataResultView).visibility = View.VISIBLE
                findViewById<FetchHrView>(R.id.fetchHrView).visibility = View.VISIBLE
                findViewById<FetchHrView>(R.id.fetchHrView).start2Fetch()
            }
        }

        // Paired with unRegister in onDetachedFromWindow; the listener is assigned right after
        // registration.
        memberHrBroadcastReceiver.register()
        memberHrBroadcastReceiver.onMemberHrBroadcastReceiverListener = object :OnMemberHrBroadcastReceiverListener(){
            override fun onMemberHrReceive(memberHr: MemberHr) {
                val hr = memberHr.content
                totalHr+= hr
                // Both cases need a positive running total. Example: readings 0, 0 before the
                // start keep the tip visible; a reading of 72 makes the total 72 and shows the
                // panel. After the start, a 0 reading still updates the panel if earlier readings
                // were positive.
                if ((hr > 0 || ActionTempConfig.lessonStarted) && totalHr > 0){
                    findViewById<NoHrDataFirstTipView>(R.id.noHrDataFirstTipView).visibility = View.GONE
                    findViewById<ToClassBodyDataResultView>(R.id.toClassBodyDataResultView).visibility = View.VISIBLE
                    findViewById<FetchHrView>(R.id.fetchHrView).visibility = View.GONE
                    findViewById<ToClassBodyDataResultView>(R.id.toClassBodyDataResultView).setHeartRate(hr)
                }
            }

        }
    }

    private fun start2Fetch(){
        findViewById<FetchHrView>(R.id.fetchHrView).start2Fetch()
    }

    /**
     * Unlike the broadcast callback, this reads values HrDataCalHelper has already computed.
     * Before the lesson starts it does nothing, so the panels keep their last values.
     */
    private fun onMemberHrReceive(){
        if (ActionTempConfig.lessonStarted) {
            findViewById<ToClassBodyDataResultView>(R.id.toClassBodyDataResultView).setIntensity(
                HrDataCalHelper.intensity)
            findViewById<ToClassBodyDataResultView>(R.id.toClassBodyDataResultView).setCalorie(
                HrDataCalHelper.kcal)
            findViewById<ToClassHeartIntensityView>(R.id.toClassHeartIntensityView).freshIntensity(
                HrDataCalHelper.curHrLevel
            )
            findViewById<FetchHrView>(R.id.fetchHrView).onHrReceive(HrDataCalHelper.curHr)
        }
    }

    /**
     * Formats the elapsed seconds from ToClassHelper, refreshes the metrics, and then runs the
     * end-of-booking check.
     */
    fun onDataRefresh(){
        findViewById<CustomFontNumTextView>(R.id.curDurationTextView).text = DateUtil.secondsFormatHours2(ToClassHelper.getTotalDuration())

        onMemberHrReceive()

        // The check runs only after the lesson starts, and only while neither flag is set.
        if(!hasLessonEnded && !hasAlreadyTipClassWillToOverBefore15Min && ActionTempConfig.lessonStarted){
            // Without a reservation id the event is only logged. An end time of 0 skips the check.
            if (ActionTempConfig.reserve_id > 0) {
                if (ActionTempConfig.lessonEndTime != 0L) {
                    //超过课程结束判断
                    if (ActionTempConfig.lessonEndTime - (System.currentTimeMillis() / 1000) <= 0) {
                        // Both flags and the preference are written before the dialog opens, so
                        // the next refresh or re-attachment cannot open a second dialog.
                        hasAlreadyTipClassWillToOverBefore15Min = true
                        hasLessonEnded = true
                        PrefHelper.setAlreadyTipClassWillToOverBefore15Min(ActionTempConfig.reserve_id.toString())
                        // Only the left button is overridden; it passes control to the host
                        // through onFinishLesson.
                        DialogHelper.showCommonKotlinDialog(
                            this.context,
                            "此课程预约时间已结束",
                            "结束上课",
                            "我知道了",
                            false,
                            object : OnCommonDialogBtnClickListener(){
                                override fun onLeftBtnClick() {
                                    onLessonControlListener?.onFinishLesson()
                                }

                            }
                        )
                    }
                }
            }else{
                ILog.e("------没有-reserve_id-------")
            }
        }
    }

    override fun onDetachedFromWindow() {
        memberHrBroadcastReceiver.unRegister()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Restores the per-reservation dialog flag. The ended flag is set from the clock, so with
        // lessonEndTime 0 it is always true and no end dialog appears.
        hasAlreadyTipClassWillToOverBefore15Min = PrefHelper.getAlreadyTipClassWillToOverBefore15Min(
            ActionTempConfig.reserve_id.toString())
        hasLessonEnded = System.currentTimeMillis() / 1000 >= ActionTempConfig.lessonEndTime
    }
}
