/*
 * Keeps the latest broadcast heart rate while the screen lives, and on a repeating tick feeds it
 * to HrDataCalHelper once the lesson has started and polls the server for a fresh value. The
 * receiver and scheduler start in onCreate and are stopped in onDestroy before the base class
 * runs.
 */
package com.gym.action.hr

import android.os.Bundle
import com.gym.action.ActionTempConfig
import com.gym.action.data.HrDataCalHelper
import com.gym.base.BaseKotlinActivity
import com.gym.kecheng.ScheduleRun

open class MemberHrActivity : BaseKotlinActivity() {
    private val memberHrBroadcastReceiver = MemberHrBroadcastReceiver()
    private val scheduleRun = ScheduleRun(1)
    private var curHr=0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        memberHrBroadcastReceiver.register()
        memberHrBroadcastReceiver.onMemberHrBroadcastReceiverListener=object : OnMemberHrBroadcastReceiverListener() {
            override fun onMemberHrReceive(memberHr: MemberHr) {
                curHr=memberHr.content
            }
        }

        scheduleRun.setMaxCount(Integer.MAX_VALUE)
        scheduleRun.setScheduleRunListener(object : ScheduleRun.ScheduleRunListener {
            override fun onTimeFlip(pTick: Int, pCount: Int) {
                if (ActionTempConfig.lessonStarted){
                    HrDataCalHelper.onHrReceive(curHr)
                }

                // Polls on every third tick, e.g. 0, 3, 6; HrDataCalHelper is still fed on each
                // tick with the last known value.
                if (pTick == 0 || pTick % 3 == 0){
                    MemberHrNetHelper.getRealTimeHr()
                }
            }
        })
        scheduleRun.start()
    }

    override fun onDestroy() {
        scheduleRun.stop()
        memberHrBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
