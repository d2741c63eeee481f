/*
 * Accumulates live heart-rate statistics for the running class in singleton state. start must run
 * first: it resets the counters, restores them from ClassTempDataDbHelper for a class from
 * ClassFrom.OldClass, copies the user profile from ActionTempConfig and builds the heart-rate
 * range tables. Each onHrReceive then updates counts, averages, intensity and calories, and writes
 * the results to PlanInfoDbHelper, HrDbHelper, ToClassHelper and the temp table. pause and resume
 * switch that processing off and on.
 */
package com.gym.action.data

import com.gym.action.ActionTempConfig
import com.gym.action.data.hel.ToClassHelper
import com.gym.action.toclass.ClassFrom
import com.gym.member.hr.HrDataHelper
import com.gym.util.ILog
import com.utils.lib.ss.common.MathUtil

object HrDataCalHelper {
    //记录
    private var onPause = false
    var count = 0
    var curHr = 0
    var curHrLevel = 0
    /**
     * 1000 is a sentinel above any real reading, so the first accepted heart rate becomes the
     * minimum.
     */
    var minHr = 1000
    var maxHr = 0
    var avgHr = 0 //平均心率
    var intensity = 0 //每一条记录的强度
    var avgIntensity = 0 //平均强度
    var totalIntensity = 0 //总强度
    var totalHr = 0
    var kcal = 0f

    //和Hr相关的一些属性
    var userAge = 0
    var userMaxHr = 0 //用户的最大心率
    var userRestingHr = 0 //用户的静息心率
    var userWeight = 0
    var userSex = 0

    /**
     * Ranges for levels 0 to 5 from HrDataHelper; calHrLevel reads element 1 of each as an upper
     * bound, and they stay null until start runs.
     */
    private var hrLevel_0: IntArray? = null
    private var hrLevel_1: IntArray? = null
    private var hrLevel_2: IntArray? = null
    private var hrLevel_3: IntArray? = null
    private var hrLevel_4: IntArray? = null
    private var hrLevel_5: IntArray? = null

    /**
     * Resets the running totals only; unlike start, it leaves onPause, curHrLevel, the user
     * profile and the range tables unchanged.
     */
    fun initData() {
        count = 0
        curHr = 0
        minHr = 1000
        maxHr = 0
        intensity = 0
        avgIntensity = 0
        totalIntensity = 0
        totalHr = 0
        kcal = 0f
        avgHr = 0
    }

    fun start() {
        // a class paused and then ended must not leave the next one paused
        onPause = false
        count = 0
        curHr = 0
        minHr = 1000
        maxHr = 0
        intensity = 0
        avgIntensity = 0
        totalIntensity = 0
        totalHr = 0
        kcal = 0f
        avgHr = 0
        if (ActionTempConfig.classFrom == ClassFrom.OldClass.from) {
            ILog.e(
                "===================================================================" +
                        "从继续上课中来=======================================")
            val tempData = ClassTempDataDbHelper.getClassTempData()
            count = tempData.count
            avgIntensity = tempData.avgIntensity
            totalIntensity = tempData.totalIntensity
            totalHr = tempData.totalHr
            kcal = tempData.kcal
            avgHr = tempData.avgHr
            // A stored minHr of 0 means no real minimum was saved, so the 1000 sentinel is
            // restored; otherwise no new reading could lower it.
            minHr = tempData.minHr.takeIf { it != 0 }?:1000
            maxHr = tempData.maxHr
        }

        // 初始化用户信息
        userMaxHr = ActionTempConfig.userMaxHr
        userRestingHr = ActionTempConfig.userRestingHr
        userWeight = ActionTempConfig.userWeight
        userSex = ActionTempConfig.userSex
        userAge = ActionTempConfig.userAge

        ILog.e(
            "===用户信息==userMaxHr: $userMaxHr====userRestingHr: $userRestingHr=====userWeight: $userWeight=====" +
                    "userSex: $userSex=======userAge: $userAge====")

        ILog.e(
            "===================================================================" +
                    "启动数据==================kcal: $kcal=====================")

        // For a class from ClassFrom.OldClass this returns without writing, so the existing row
        // and its totals are kept.
        ClassTempDataDbHelper.saveTempData()

        curHrLevel = 0
        // The ranges are built only after the profile is copied, because they depend on userMaxHr
        // and userRestingHr.
        hrLevel_0 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 0)
        hrLevel_1 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 1)
        hrLevel_2 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 2)
        hrLevel_3 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 3)
        hrLevel_4 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 4)
        hrLevel_5 = HrDataHelper.getHrRangeLevelValue(userMaxHr, userRestingHr, 5)
    }

    fun onHrReceive(hr: Int) {
        curHr = hr
        ILog.e("=============计算======计算====计算=====")
        if (onPause) {
            return
        }
        calHrLevel()
        // A reading under 45 is stored with intensity 0 but is left out of the averages, extremes
        // and calories; count does not advance, so it shares the index of the last counted
        // reading.
        if (hr < 45) {
            intensity = 0
            HrDbHelper.save(ActionTempConfig.planId, count, hr, intensity)
            return
        }
        count += 1
        totalHr += hr
        if (hr < minHr) {
            minHr = hr
        }
        if (hr > maxHr) {
            maxHr = hr
        }
        // Integer division truncates: totalHr 301 over count 2 gives avgHr 150, and avgIntensity
        // is truncated the same way.
        avgHr = totalHr / count
        intensity = HrDataHelper.getHrIntensity(userMaxHr, userRestingHr, hr)
        totalIntensity += intensity
        avgIntensity = totalIntensity / count

        val cal = HrDataHelper.getCalorie(userSex, userAge, userWeight.toFloat(), hr, 1)
        kcal += cal

        kcal = MathUtil.multiplyF(kcal, 1.0f, 2)

        PlanInfoDbHelper.updateData(ActionTempConfig.planId, kcal, avgHr, minHr, maxHr, avgIntensity)
        ILog.e(
            "==planId: ${ActionTempConfig.planId}=====count: $count=====hr: $hr======intensity: $intensity===" +
                    "minHr: $minHr=")

        HrDbHelper.save(ActionTempConfig.planId, count, hr, intensity)

        ToClassHelper.onHrReceive(hr, intensity, cal)
        // Saved after every counted reading, so a class resumed later restores exactly these
        // totals in start.
        ClassTempDataDbHelper.saveHrTempData(count, kcal, avgIntensity, totalIntensity, totalHr, avgHr, maxHr, minHr)
    }

    private fun calHrLevel() {
        // Before start the range tables are null and curHrLevel stays as it is.
        if (hrLevel_0 == null) {
            return
        }
        // Bounds are checked from the lowest range up, and the first one at or above curHr wins.
        // With bounds 100, 120, 140, 160 and 180 for levels 0 to 4, hr 150 passes the first three
        // checks and gives level 2. Anything above hrLevel_4's bound gives 4.
        if (curHr <= hrLevel_0!![1]) {
            curHrLevel = 0
            return
        }
        if (curHr <= hrLevel_1!![1]) {
            curHrLevel = 0
            return
        }
        if (curHr <= hrLevel_2!![1]) {
            curHrLevel = 1
            return
        }
        if (curHr <= hrLevel_3!![1]) {
            curHrLevel = 2
            return
        }
        if (curHr <= hrLevel_4!![1]) {
            curHrLevel = 3
            return
        }
        curHrLevel = 4
    }

    /**
     * Only the flag changes, so all totals are kept; start also clears it.
     */
    fun pause() {
        onPause = true
    }

    fun resume() {
        onPause = false
    }

}
