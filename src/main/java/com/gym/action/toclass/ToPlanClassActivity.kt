/*
 * Runs a live class session for a member's plan. The plan and its action list arrive as JSON
 * intent extras, and the actions go to planClassActionInfoView, which drives the lesson and its
 * timers. Session state lives in the global ActionTempConfig fields: lessonStarted, pageIndex,
 * classFrom, memberId, planId and reserve_id. Lesson-control callbacks from both views, the
 * title-bar dialog and the back key all end in exit(). The only other way out is the back-key
 * discard option, which deletes the stored plan data and skips the history page.
 */
package com.gym.action.toclass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.data.HrDataCalHelper
import com.gym.action.data.PlanDataHelper
import com.gym.action.data.hel.OnClassDurationChangeListener
import com.gym.action.data.hel.ToClassHelper
import com.gym.action.guider.ActionGuiderHelper
import com.gym.action.hr.MemberHrActivity
import com.gym.action.plan.MemberPlan
import com.gym.action.plan.PlanOverAllDialog
import com.gym.base.CommonKotlinTitleViewB
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.DialogHelper
import com.gym.member.OnNewItemClickListener
import com.gym.util.ILog
import com.gym.util.PrefHelper
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_to_plan_class.*

/**
 * 上课页面
 */
class ToPlanClassActivity : MemberHrActivity() {

    private var memberPlan: MemberPlan? = null
    private val actionList = arrayListOf<ActionInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_plan_class)

        // Resets the global session flags so state from an earlier lesson does not carry over.
        // lessonStarted decides whether onBackPressed shows the exit dialog.
        ActionTempConfig.lessonStarted = false
        ActionTempConfig.pageIndex = 0

        initActivity(true)
        ActionGuiderHelper.showGuiderClassADialog(context!!)
    }

    override fun getIntentData() {
        val planJson = intent.getStringExtra("memberPlanJson")
        memberPlan = JSON.parseObject(planJson, MemberPlan::class.java)

        val actionInfoJson = intent.getStringExtra("actionInfoJson")
        ILog.e("=======上课前的动作=============: $actionInfoJson")
        val tempList =
            JSON.parseArray(actionInfoJson, ActionInfo::class.java)
        actionList.addAll(tempList)
    }

    override fun initTitle() {
        commonKotlinTitleViewB.setRightBtn2Text("全览")
        commonKotlinTitleViewB.setRightBtnText("暂停")
        // The pause button starts disabled and hidden. It is enabled only from onStart2Lesson in
        // initListener, so it cannot be pressed before a lesson is running.
        commonKotlinTitleViewB.setRightBtnEnabled(false)
        commonKotlinTitleViewB.setRightBtnTextColor(ContextCompat.getColor(context!!, R.color.c14))
        commonKotlinTitleViewB.setRightBtnVisibility(View.GONE)
        commonKotlinTitleViewB.setRightBtn2Visibility(View.VISIBLE)
        commonKotlinTitleViewB.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    onBackPressed()
                }
            }

            override fun onRightBtnClick() {
                // The dialog is shown first and the timers are paused right after. "Continue" must
                // resume both ToClassHelper and the view timer, or the two would drift apart.
                DialogHelper.showStart2FinishLessonTipDialog(
                    context!!,
                    object : OnLessonControlListener() {
                        override fun onFinishLesson() {
                            onFinishClass()
                        }

                        override fun onContinueLesson() {
                            ToClassHelper.resume()
                            planClassActionInfoView.resumeTimer()
                        }
                    })

                ToClassHelper.pause()
                planClassActionInfoView.pauseTimer()
            }

            override fun onRightBtn2Click() {
                //展示全览动作列表
                val dialog = PlanOverAllDialog(context!!)
                dialog.show()
                // The list is set after show(), and the dialog holds the same actionList that the
                // view received.
                dialog.setData(actionList)

                dialog.onNewItemClickListener = object : OnNewItemClickListener<Int> {
                    override fun onItemClick(position: Int) {
                        // The tapped row position in the overview list is passed to the view as
                        // its jump target.
                        planClassActionInfoView.position2CustomIndex(position)
                    }

                }
            }
        }
    }

    override fun initViews() {
        // Each ActionInfo is converted in place before the list goes to the view, so the dialog
        // and the view both see the converted items.
        actionList.forEach {
            ActionInfo.convertForToClass(it)
        }

        planClassActionInfoView.setActionInfoList(memberPlan, actionList)

        // Resuming an old class restores the stored temporary data first. The lesson then starts
        // from local data after a 500 ms delay on the main looper.
        if (ActionTempConfig.classFrom == ClassFrom.OldClass.from) {
            ActionStoreHelper.restoreClassTempData()
            Handler(Looper.getMainLooper()).postDelayed({
                planClassActionInfoView.start2LessonForFirstTimeFromLocal()
            }, 500)
        }
    }

    override fun initListener() {
        planClassActionInfoView.onLessonControlListener = object : OnLessonControlListener() {
            override fun onStart2Lesson() {
                // Posted to the main looper so the title-bar changes run on the UI thread.
                Handler(Looper.getMainLooper()).post {
                    commonKotlinTitleViewB.setRightBtnEnabled(true)
                    commonKotlinTitleViewB.setRightBtnTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.c8
                        )
                    )
                    commonKotlinTitleViewB.setRightBtnVisibility(View.VISIBLE)

                    ActivityStack.getInstance().clear(10000)
                }
            }

            override fun onFinishLesson() {
                onFinishClass()
            }
        }

        planClassInfoView.onLessonControlListener = object : OnLessonControlListener() {
            override fun onFinishLesson() {
                onFinishClass()
            }
        }

        // This listener is set on the shared ToClassHelper. Each change in total duration
        // refreshes both views on the UI thread.
        ToClassHelper.onClassDurationChangeListener = object :
            OnClassDurationChangeListener() {
            override fun onTotalDurationChange() {
                runOnUiThread {
                    planClassActionInfoView.onDataRefresh()
                    planClassInfoView.onDataRefresh()
                }
            }
        }
    }

    // Every normal finish path comes here: the title dialog, both views' onFinishLesson callbacks
    // and back-dialog option 1.
    private fun onFinishClass() {
        exit()
    }

    // Stops the shared class helper and every timer in the action view. Both the exit path and the
    // discard path use it.
    private fun stopTimer() {
        ToClassHelper.stop()

        planClassActionInfoView.stopAllTimer()
    }

    /**
     * 结束课程
     */
    private fun exit() {
        // The flag is cleared first. A back press during the 300 ms delay then goes to
        // super.onBackPressed instead of reopening the exit dialog.
        ActionTempConfig.lessonStarted = false

        // Sends the real-time heart-rate command with false for the current memberId before the
        // timers stop.
        ActionNetHelper.memberRealTimeHrCmd(false, ActionTempConfig.memberId, null)

        stopTimer()

        ActionStoreHelper.toClassHistoryDetailsPageFromLocal(
            context,
            ActionTempConfig.planId,
            ActionTempConfig.reserve_id
        )

        // finish() is delayed 300 ms after the history details page is opened.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 300)
    }

    override fun onBackPressed() {
        if (ActionTempConfig.lessonStarted) {
            ActionStoreHelper.showExitClassTipDialog(context!!, object : OnNewItemClickListener<Int> {
                override fun onItemClick(position: Int) {
                    when (position) {
                        // Option 0 discards the session. It stops timers, resets the 15-minute tip
                        // flag for this reservation, deletes the plan's stored data and resets
                        // HrDataCalHelper. It then finishes without opening the history page.
                        0 -> {
                            ActionNetHelper.memberRealTimeHrCmd(false, ActionTempConfig.memberId, null)

                            stopTimer()

                            PrefHelper.restoreAlreadyTipClassWillToOverBefore15Min(ActionTempConfig.reserve_id.toString())

                            ILog.e("============清除当前数据==============: ${ActionTempConfig.planId}   memberId: ${ActionTempConfig.memberId}")
                            PlanDataHelper.deletePlanData(ActionTempConfig.planId)
                            HrDataCalHelper.initData()
                            finish()
                        }

                        1 -> {
                            onFinishClass()
                        }
                    }
                }

            })

            // Returns early so the default back handling does not close the activity while the
            // dialog is open.
            return
        }

        super.onBackPressed()
    }

}
