/*
 * Holds the actions of one class session in a singleton list and gives each action its own
 * ScheduleRun timer. initActions must run before start, pause, resume, stop or onHrReceive. start
 * and resume run one chosen action and pause all the others. Each timer tick adds to that action's
 * duration and to the session total, writes both through the database helpers and notifies the
 * duration listener. Heart-rate samples are folded into the current action's ActionHrData and
 * copied onto its fields.
 */
package com.gym.action.data.hel

import com.gym.action.ActionInfo
import com.gym.action.data.ActionHrData
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.data.HrDataCalHelper
import com.gym.action.data.PlanInfoDbHelper
import com.gym.action.toclass.LessonRunningState
import com.gym.kecheng.ScheduleRun
import com.gym.util.ILog

object ToClassHelper {

    var onClassDurationChangeListener: OnClassDurationChangeListener? = null
    /**
     * Session actions, replaced in full by initActions and indexed by lastActionPosition.
     */
    private val list = arrayListOf<ActionInfo>()

    /**
     * Index of the action last started: resume restarts it and onHrReceive updates it.
     */
    private var lastActionPosition = 0

    //本次上的课总时长
    private var totalDuration = 0

    /**
     * Makes the start-time write and the action save happen only on the first start after
     * initActions.
     */
    private var dbInit=false

    fun initActions(actionInfoS: List<ActionInfo>) {
        initParams()
        list.clear()
        list.addAll(actionInfoS)
        list.forEach { info ->
            ILog.e("========动作时长===================:: " + info.duration)
            info.apply {
                actionHrData = ActionHrData()
                lessonState = LessonRunningState.UnStarted.state
                scheduleRun = ScheduleRun(1)
                // Seeds the timer with the action's stored duration, so counting carries on from
                // earlier time.
                scheduleRun?.startCount = duration
                scheduleRun?.maxCount = Int.MAX_VALUE
                scheduleRun?.scheduleRunListener = object : ScheduleRun.ScheduleRunListener {
                    override fun onTimeFlip(count: Int, maxCount: Int) {
                        duration = count
                        // The total grows by one per tick of any action. With stored durations 30
                        // and 20, it starts at 50 and reaches 51 after the first tick.
                        totalDuration += 1
                        ILog.d("======上课计时===plan_id: ${info.plan_id}======action_name: =${info.action_name}====count: $count=======totalDuration: $totalDuration==")
                        ActionInfoDbHelper.updateDuration(action_id, sort, duration)
                        PlanInfoDbHelper.updateDuration(info.plan_id, totalDuration)
                        onClassDurationChangeListener?.onTotalDurationChange()
                    }
                }
            }
            // The total starts as the sum of all stored action durations.
            totalDuration += info.duration
            onClassDurationChangeListener?.onTotalDurationChange()
        }
    }

    private fun initParams() {
        lastActionPosition = 0
        totalDuration = 0
        dbInit=false
    }

    fun start(position: Int) {
        list.forEach{info ->
            info.scheduleRun?.pause()
            // Actions that never ran stay UnStarted, and any action that has run becomes Pausing.
            info.lessonState = if (info.lessonState == LessonRunningState.UnStarted.state)LessonRunningState.UnStarted.state else LessonRunningState.Pausing.state
        }


        lastActionPosition = position
        // position must be a valid index into the list, otherwise this throws.
        list[position].scheduleRun?.resume()
        list[position].lessonState = LessonRunningState.Running.state

        if (!dbInit){
            PlanInfoDbHelper.updateStartTime(list[position].plan_id)
            ActionInfoDbHelper.save(list)
            dbInit=true
        }
    }


    fun pause() {
        list.forEach{info ->
            info.scheduleRun?.pause()
            info.lessonState = if (info.lessonState == LessonRunningState.UnStarted.state)LessonRunningState.UnStarted.state else LessonRunningState.Pausing.state
        }

        HrDataCalHelper.pause()
    }

    fun resume() {
        start(lastActionPosition)
        HrDataCalHelper.resume()
    }


    fun stop() {
        list.forEach{info ->
            info.scheduleRun?.stop()
            // Stopped actions are marked Pausing, because there is no separate stopped state.
            info.lessonState = if (info.lessonState == LessonRunningState.UnStarted.state)LessonRunningState.UnStarted.state else LessonRunningState.Pausing.state
        }
    }

    fun getCurActionInfo(): ActionInfo {
        // Throws if initActions was given an empty list.
        return list[lastActionPosition]
    }

    fun getTotalDuration(): Int {
        return totalDuration
    }

    fun getLastActionPosition(): Int {
        return lastActionPosition
    }

    fun onHrReceive(hr: Int, intensity: Int, calorie: Float) {
        getCurActionInfo().apply {
            actionHrData?.onHrReceive(hr, intensity, calorie)

            // Throws NullPointerException when the current action has no ActionHrData.
            val hrData = actionHrData ?: throw NullPointerException()
            kcal = hrData.kcal
            this.intensity = hrData.avgIntensity
            avg_hr = hrData.avgHr
            min_hr = hrData.minHr
            max_hr = hrData.maxHr
            // The derived figures are persisted by action_id and sort after each sample.
            ActionInfoDbHelper.updateData(action_id, sort,kcal,this.intensity,avg_hr,min_hr,max_hr)
        }
    }

}
