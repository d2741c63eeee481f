/*
 * Runs a lesson screen that pages through one PlanClassActionSingleView per action and keeps the
 * control buttons and the progress strip in step with it. Two indices are tracked: pageIndex is
 * the page on screen, and lessonIndex is the action actually being timed. They differ while the
 * user swipes ahead or previews. Button callbacks move lessonIndex, restart the inherited timer,
 * notify ToClassHelper, and save both indices to ActionTempConfig and ClassTempDataDbHelper.
 * setActionInfoList must run first, because starting dereferences memberPlan with !! and compares
 * indices against list.size.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.action.data.ClassTempDataDbHelper
import com.gym.action.data.HrDataCalHelper
import com.gym.action.data.PlanInfoDbHelper
import com.gym.action.data.hel.ToClassHelper
import com.gym.action.plan.MemberPlan
import com.gym.base.IonPageChangeListener
import com.gym.report.common.BasePagerAdapter
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.util.ILog
import kotlinx.android.synthetic.main.plan_class_action_info_view.view.*

class PlanClassActionInfoView : BaseDownCounterView {

    // The adapter is built on this same list, so pages appended in setActionInfoList appear after
    // notifyDataSetChanged.
    private val list = ArrayList<PlanClassActionSingleView>()
    private var adapter: BasePagerAdapter<PlanClassActionSingleView>? = null
    // Timer and button callbacks post view updates through this main-looper handler so the updates
    // run on the UI thread.
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var memberPlan: MemberPlan? = null

    var onLessonControlListener: OnLessonControlListener? = null
    // This stays false until start2LessonForFirstTime, and while it is false, page changes leave
    // the control buttons untouched.
    private var lessonStarted = false
    internal var pageIndex = 0
    internal var lessonIndex: Int = 0      //实际走到了哪一个动作
    // This is set just before a preview swipe so that the next page change skips onScrolled, and
    // it is cleared after every handled page change.
    internal var isOnClick2PreViewNextLesson: Boolean = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.plan_class_action_info_view, this)
        adapter = BasePagerAdapter(context, list)
        viewPager.adapter = adapter
        // Every page change, including the programmatic ones from the buttons, saves the new
        // pageIndex alongside the current lessonIndex.
        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ILog.e("-------滑动页面----index: $position----------")
                pageIndex = position
                ActionTempConfig.pageIndex = pageIndex
                onPageIndexChanged()
                planClassActionProgressView.onPageIndexChange(pageIndex)
                /** 动作走到哪一个index  */
                ClassTempDataDbHelper.updateLessonIndexAndPageIndex(lessonIndex, pageIndex)
            }
        })
    }

    override fun initListener() {
        super.initListener()
        planClassActionControlBtnView.onPlanClassActionControlBtnView = object : OnPlanClassActionControlBtnViewListener() {

            override fun onStart2Lesson() {
                start2LessonForFirstTime()
            }

            override fun onClick2StartNextLesson() {
                // For example, if action 2 is running, lessonIndex becomes 3, the pager jumps to
                // page 3 without animation, and the timer restarts with a count of 0.
                lessonIndex++
                viewPager.setCurrentItem(lessonIndex, false)
                stopTimer()
                startTimer()
                onTimerCountChange(0)
                /** 动作结束:每个单位动作的结束 */
                ToClassHelper.start(lessonIndex)
                // The two indices are equal only once the page listener has moved pageIndex to the
                // new page. The argument tells the buttons whether this is the last action.
                if (lessonIndex == pageIndex) {
                    planClassActionControlBtnView.onRestore(lessonIndex == list.size - 1)
                    ILog.e("==========真正开始的下一个动作=============:: $lessonIndex")
                }
                ActionTempConfig.lessonIndex = lessonIndex
                /** 动作走到哪一个index  */
                ClassTempDataDbHelper.updateLessonIndexAndPageIndex(lessonIndex, pageIndex)
            }

            override fun onClick2PreViewNextLesson() {
                isOnClick2PreViewNextLesson = true
                // Only the page advances. lessonIndex and the timer keep running on the current
                // action.
                viewPager.setCurrentItem(viewPager.currentItem + 1, false)
            }

            // This starts whatever action is on screen, so any actions between the old lessonIndex
            // and pageIndex are skipped.
            override fun onStart2CurLesson() {
                mHandler.post {
                    lessonIndex = pageIndex
                    stopTimer()
                    startTimer()
                    onTimerCountChange(0)
                    planClassActionControlBtnView.onRestore(lessonIndex == list.size - 1)
                    /** 动作开始:单位动作的开始 */
                    ToClassHelper.start(lessonIndex)

                    ActionTempConfig.lessonIndex = lessonIndex
                    /** 动作走到哪一个index  */
                    ClassTempDataDbHelper.updateLessonIndexAndPageIndex(lessonIndex, pageIndex)
                }
            }

            // Only the pager moves back. The timer and lessonIndex are unchanged.
            override fun onReturn2CurLesson() {
                viewPager.setCurrentItem(lessonIndex, false)
            }

            override fun onFinishLesson() {
                // The left button continues the lesson and the right button ends it. Both are
                // simply forwarded to onLessonControlListener.
                DialogHelper.showCommonKotlinTitleDialog(context!!, "立即结束上课?", "退出后本次课程将不可继续上课", "继续上课", "结束上课", object : OnCommonDialogBtnClickListener() {
                    override fun onLeftBtnClick() {
                        onLessonControlListener?.onContinueLesson()
                    }

                    override fun onRightBtnClick() {
                        onLessonControlListener?.onFinishLesson()
                    }
                })
            }
        }
    }

    fun position2CustomIndex(index: Int) {
        viewPager.setCurrentItem(index, true)
    }

    /**
     * 第一次上课会执行
     */
    internal fun start2LessonForFirstTime() {
        // lessonStarted must be true before any later page change, so that onPageIndexChanged
        // updates the buttons.
        ActionTempConfig.lessonStarted = true
        lessonStarted = true
        lessonIndex = pageIndex
        startTimer()
        planClassActionControlBtnView.onStart(lessonIndex == list.size - 1)
        ActionNetHelper.memberRealTimeHrCmd(true, ActionTempConfig.memberId, null)
        // This throws if setActionInfoList was never called or was given a null plan.
        PlanInfoDbHelper.save(memberPlan!!)
        /** 动作开始:上课的开始 */
        ToClassHelper.start(lessonIndex)
        HrDataCalHelper.start()

        onLessonControlListener?.onStart2Lesson()
    }

    /**
     * 从本地加载的课程,重新开始上课
     */
    fun start2LessonForFirstTimeFromLocal() {
        // The saved lessonIndex becomes pageIndex, so timing resumes on that action. The scroll
        // that follows fires a page change where lessonIndex equals pageIndex, which restores the
        // buttons.
        pageIndex = ActionTempConfig.lessonIndex
        ILog.e("=======重新上课=========lessonIndex: ${ActionTempConfig.lessonIndex}============")
        start2LessonForFirstTime()
        position2CustomIndex(pageIndex)
    }

    fun setActionInfoList(memberPlan: MemberPlan?, actionInfoList: List<ActionInfo>) {
        this.memberPlan = memberPlan
        ILog.e("==========初始化上课辅助类===0=======: ${actionInfoList.getOrNull(0)?.duration} , ${actionInfoList.getOrNull(1)?.duration}")
        // Each page is given the total action count and its own position.
        actionInfoList.forEachIndexed { index, t ->
            list.add(PlanClassActionSingleView(context, actionInfoList.size, index, t))
        }
        adapter?.notifyDataSetChanged()
        planClassActionProgressView.setActionInfoList(actionInfoList)
        ILog.e("==========初始化上课辅助类==========: ${actionInfoList.getOrNull(0)?.duration} , ${actionInfoList.getOrNull(1)?.duration}")
        /** 上课初始化 */
        ToClassHelper.initActions(actionInfoList)
    }

    // The count argument is not used. The displayed time comes from the duration of
    // ToClassHelper's current action.
    override fun onTimerCountChange(count: Int) {
        mHandler.post {
            planClassActionControlBtnView.setTimerChange(ToClassHelper.getCurActionInfo().duration)
            planClassActionProgressView.onRefresh()
        }
    }

    // This is the same refresh as onTimerCountChange but is not posted, so it must be called on
    // the UI thread.
    fun onDataRefresh() {
        planClassActionControlBtnView.setTimerChange(ToClassHelper.getCurActionInfo().duration)
        planClassActionProgressView.onRefresh()
    }

    private fun onPageIndexChanged() {
        if (!lessonStarted) return
        mHandler.post {
            // Landing back on the running action restores the buttons. Any other page shows the
            // scrolled state, unless the page change came from a preview click.
            if (lessonIndex == pageIndex) {
                planClassActionControlBtnView.onRestore(lessonIndex == list.size - 1)
            } else if (!isOnClick2PreViewNextLesson) {
                planClassActionControlBtnView.onScrolled()
            }
            isOnClick2PreViewNextLesson = false
        }
    }

    // The control button view keeps its own timer, so both timers must be stopped.
    fun stopAllTimer() {
        stopTimer()
        planClassActionControlBtnView.stopTimer()
    }

}
