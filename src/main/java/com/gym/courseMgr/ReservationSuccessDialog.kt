/*
 * Shows a full-screen confirmation after a member's lesson is booked. setMemberInfo fills in the
 * member and course names, then starts a detail request for the order. The network callback passes
 * the result to initData, which fills the lesson-count rows and decides whether the continue
 * button stays visible. The continue button dismisses the dialog and sends a broadcast, and the
 * return button dismisses it and clears the activity stack at the course subscription path.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.member.LessonDetailJsonResult
import com.gym.member.PrivateLessonDetailItem
import com.gym.util.BroadCastUtil
import com.gym.util.PagePath
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.reservation_success_dialog.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ReservationSuccessDialog(context: Context) : BaseFullScreenDialog(context) {

    /**
     * getData parses this with toInt, so it must hold a single numeric id; a non-numeric value
     * throws NumberFormatException.
     */
    private var memberIds: String? = null
    private var memberNames: String? = null

    private var courseName: String? = null
    private var orderId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_success_dialog)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("课程预约")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initListeners() {
        continueReserveBtnTextView.onClick {
            dismiss()
            // The broadcast carries no extras, so receivers act on the action string alone.
            BroadCastUtil.sendSingleBroadCast("LD_gym_reservationMemberContinue")
        }
        returnBtnTextView.onClick {
            dismiss()
            ActivityStack.getInstance().clear(PagePath.COURSE_SUBSCRIBE)
        }
    }

    fun setMemberInfo(memberIds: String?, memberNames: String?, courseName: String?, orderId: Int) {
        this.memberIds = memberIds
        this.memberNames = memberNames
        this.courseName = courseName
        this.orderId = orderId

        // The names appear at once, but the counts appear only after the request in getData
        // returns.
        initInfo()
        getData()
    }

    private fun initInfo() {
        memberNameItemLayoutView.setValue(memberNames)
        courseNameItemLayoutView.setValue(courseName)
    }

    private fun getData() {
        // With null memberIds no request is sent, and the count rows keep whatever the layout
        // shows.
        memberIds?.let {
            CourseMgrNetHelper.getCourseDetail(context, it.toInt(), orderId,
                    object : OnCommonNetListener<LessonDetailJsonResult>() {
                        override fun onStart() {
                            IProgress.getInstance().showProgress(context)
                        }

                        override fun onResult(t: LessonDetailJsonResult) {
                            // The progress indicator is dismissed on both result and failure, so
                            // it does not stay on screen after the request ends.
                            IProgress.getInstance().dismissProgress()

                            initData(t)
                        }

                        override fun onFailed() {
                            IProgress.getInstance().dismissProgress()
                        }
                    })
        }
    }

    private fun initData(t: LessonDetailJsonResult) {
        val order = t.order
        val lessonList: MutableList<PrivateLessonDetailItem> = t.detail

        // The order's counts are written first, so the rows are filled even when the lesson list
        // below is empty.
        order?.let {
            val totalCount = it.lesson_count
            val weiShangKeCount = it.unFinishCount
            val availableCount = it.availableReservationCount

            totalCountItemView.setValue("${totalCount} 节")
            weiShangKeItemLayoutView.setValue("${weiShangKeCount} 节")
            availableCountItemView.setValue("${availableCount} 节")
        }

        if (lessonList.isEmpty()) {
            return
        }

        // Lessons with status 2, 4 or 5 are dropped, and of the rest only those starting after the
        // current time are counted.
        val unCompleteAndNotCancelledList = lessonList.filter { it.status != 2 && it.status != 4 && it.status != 5}

        // start_time is compared in seconds, so milliseconds are divided by 1000; for example,
        // 1700000000123 becomes 1700000000.
        val currentSecond = System.currentTimeMillis() / 1000L
        val weiShangKeCount = unCompleteAndNotCancelledList.filter { currentSecond < it.start_time }.size

        // This replaces the order's unFinishCount shown above; when the count is 0, the method
        // stops and the button visibility is left unchanged.
        weiShangKeItemLayoutView.setValue("$weiShangKeCount 节")

        if (weiShangKeCount == 0) {
            return
        }

        // This runs only when at least one upcoming lesson exists. All three rows are rewritten
        // from the order, and the continue button is hidden only when availableReservationCount is
        // 0; for example, 0 gives GONE and 3 gives VISIBLE.
        order?.let {
            val totalCount = it.lesson_count
            val weiShangKeCount = it.unFinishCount
            val availableCount = it.availableReservationCount

            totalCountItemView.setValue("${totalCount} 节")
            weiShangKeItemLayoutView.setValue("${weiShangKeCount} 节")
            availableCountItemView.setValue("${availableCount} 节")

            continueReserveBtnTextView.visibility = if (availableCount == 0) View.GONE else View.VISIBLE
        }
    }
}
