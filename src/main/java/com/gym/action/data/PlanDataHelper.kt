/*
 * Combines the plan, action and heart-rate tables into whole plan records and clears them
 * together. getPlanData joins rows from PlanInfoDbHelper, ActionInfoDbHelper and HrDbHelper by
 * plan_id. getPlanDataForTemp builds a TrainRecordDetailJsonResult from the lighter SimplePlanData
 * and computes the average heart rate locally. The delete methods touch all three tables so that
 * no plan leaves rows behind in one of them, and submitPlanData hands the upload to
 * ActionNetHelper.
 */
package com.gym.action.data

import com.alibaba.fastjson.JSON
import com.gym.action.ActionNetHelper
import com.gym.action.history.TrainRecordDetailJsonResult
import com.gym.action.hr.HeartRateInfo
import com.gym.action.plan.MemberPlan
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.MemberInfo
import com.gym.util.ILog

import java.util.ArrayList

class PlanDataHelper {
    companion object {
        fun getPlanData(plan_id: Int): PlanData {
            val planData = PlanInfoDbHelper.getPlanData(plan_id)

            val actionData = ActionInfoDbHelper.getActionData(plan_id)
            val hrs = HrDbHelper.getHrData(plan_id)
            planData.actions = actionData
            planData.hrs = hrs

            // The JSON form is built only to be logged; the returned object is not changed by it.
            val jsonString = JSON.toJSON(planData)
            ILog.e("------保存私教计划日记----planDataJson: $jsonString")

            return planData
        }

        /**
         * 获取心率列表
         */
        fun getHrs(plan_id: Int): ArrayList<HrData> {
            return HrDbHelper.getHrData(plan_id)
        }

        /**
         * 获取轻量级的计划
         */
        fun getSimplePlanData(plan_id: Int): SimplePlanData {
            val planData = PlanInfoDbHelper.getSimplePlanData(plan_id)

            return planData
        }

        /**
         * 清除计划数据
         */
        fun deletePlanData(plan_id: Int) {
            PlanInfoDbHelper.delete(plan_id)
            ActionInfoDbHelper.delete(plan_id)
            HrDbHelper.delete(plan_id)
        }

        /**
         * Removes every plan's rows from all three tables, not just one plan's.
         */
        fun delete() {
            PlanInfoDbHelper.delete()
            ActionInfoDbHelper.delete()
            HrDbHelper.delete()
        }

        /**
         * 提交计划数据
         */
        fun submitPlanData(plan_id: Int, onCommonNetListener: OnCommonNetListener<Int>) {
            ActionNetHelper.addMemberPLPlan(plan_id, onCommonNetListener)
        }

        fun getPlanDataForTemp(plan_id: Int,mpl_id:Int): TrainRecordDetailJsonResult {
            val trainRecordDetailJsonResult = TrainRecordDetailJsonResult()

            val planData = getSimplePlanData(plan_id)
            val memberPlan = MemberPlan()
            memberPlan.start_time = planData.start_time
            memberPlan.end_time = planData.end_time
            memberPlan.kcal = planData.kcal
            memberPlan.min_hr = planData.min_hr
            memberPlan.max_hr = planData.max_hr
            memberPlan.plan_name = planData.name
            memberPlan.intensity = planData.intensity
            memberPlan.member_name = planData.member_name
            memberPlan.member_image = planData.member_image
            memberPlan.pl_name = planData.pl_name
            memberPlan.cuid = planData.coach_id

            trainRecordDetailJsonResult.plan = memberPlan

            val actionInfoS = ActionInfoDbHelper.getActionInfoS(plan_id)
            trainRecordDetailJsonResult.actionList = actionInfoS

            // Each stored sample is converted to a HeartRateInfo, and the same converted list
            // serves both hrList and the average below.
            val hrs = getHrs(plan_id).map { HrData.convert2HeartRateInfo(it) }
            trainRecordDetailJsonResult.hrList = ArrayList<HeartRateInfo>(hrs)

            var hrTotal = 0
            var count = 0
            // Samples at 0 or below are left out of the average: rates 0, 120 and 130 give a total
            // of 250 over a count of 2.
            hrs.forEach {
                if (it.hr > 0) {
                    hrTotal += it.hr
                    count++
                }
            }
            // Integer division truncates, so 250 / 3 would give 83, and with no positive sample
            // the average stays 0. memberPlan is already attached to the result, so setting avg_hr
            // here still reaches it.
            memberPlan.avg_hr = if (count == 0 || hrTotal == 0) 0 else hrTotal / count

            val memberInfo = MemberInfo()
            memberInfo.image = planData.member_image
            memberInfo.name = planData.member_name
            trainRecordDetailJsonResult.memberInfo = memberInfo

            return trainRecordDetailJsonResult
        }
    }
}
