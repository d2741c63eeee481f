/*
 * Holds one exercise action in three parallel sets of figures: target_* values, plan_* values and
 * the actual values (duration, group_count, count, group_duration, rest_time, quantity). It also
 * carries heart-rate and lesson fields. The companion helpers do the rest of the work. They pick a
 * display name and image with fallbacks, format one-line summaries whose shape depends on mode,
 * and estimate total seconds. They also fill default values and, before class, copy actual values
 * into any target or plan field still at zero. Callers should set mode before calling addDefValue,
 * because the duration it stores depends on mode.
 */
package com.gym.action

import com.gym.action.data.ActionHrData
import com.gym.kecheng.ScheduleRun
import com.gym.util.CommonUtil
import com.gym.util.ILog

open class ActionInfo : Cloneable {
    var ctime: Long = 0
    var action_id = 0
    var cuid = 0
    var club_id = 0
    var branch_id = 0
    var name: String? = null
    var action_name: String? = null
    var image: String? = null
    var action_image: String? = null
    var remark: String? = null
    var action_point: String? = null
    var type = 0
    var action_type = 0
    var sort = 0
    var status = 0
    var seqOfList = 0
    var specialId = ""

    var labels: String? = null
    var scheduleRun: ScheduleRun? = null

    /**
     * Target figures; the convert helpers fill each one that is zero from the matching actual
     * field below.
     */
    var target_group_count = 0
    var target_duration = 0 // 目标总时长
    var target_rest_time = 0
    var target_count = 0
    var target_group_duration = 0
    var target_quantity = 0f
    /**
     * Plan figures, shown by getPlanInfo; addDefValue sets them and the convert helpers fill zero
     * ones from the actual fields.
     */
    var plan_group_count = 0
    var plan_duration = 0 // 计划时长
    var plan_rest_time = 0
    var plan_count = 0
    var plan_group_duration = 0
    var plan_quantity = 0f
    var plan_id = 0
    var plan_action_id = 0

    /**
     * Seconds, as the formatters divide it by 60 with integer division: 150 shows as 2 minutes.
     */
    var duration = 0 // 时长
    var kcal = 0f // 卡路里
    var group_count = 0 // 组数
    var group_duration = 0
    var rest_time = 0
    var count = 0
    var quantity = 0f

    //-------------------mode = 0 间歇模式, mode = 1 定量模式
    var mode = 0

    var lessonState = 0

    //-------------------相同动作选择的数量
    var selectedCount = 0

    var actionHrData: ActionHrData? = null
    var max_hr = 0
    var min_hr = 0
    var avg_hr = 0
    var mplp_action_id = 0
    var mplp_id = 0

    var deleteAble = false
    var intensity = 0


    /**
     * Object.clone gives a shallow copy, so scheduleRun and actionHrData are shared with the
     * original while numeric fields are copied.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ActionInfo {
        return super.clone() as ActionInfo
    }

    companion object {
        /**
         * Prefers action_name and falls back to name when action_name is null or empty; the result
         * is null if both are null.
         */
        fun getActionName(actionInfo: ActionInfo): String? {
            val name = actionInfo.name
            val actionName = actionInfo.action_name
            return if (actionName != null && actionName.isNotEmpty()) {
                actionName
            } else name
        }

        /**
         * Prefers image and falls back to action_image when image is null or empty.
         */
        fun getActionImage(actionInfo: ActionInfo): String? {
            val image = actionInfo.image
            return if (image == null || image.isEmpty()) {
                actionInfo.action_image
            } else image
        }

        /**
         * Summarises the actual figures. Mode 1 shows group_count x count as repetitions; any
         * other mode shows group_count x group_duration seconds. Both forms add the rest seconds
         * and whole minutes of duration. Example: mode 0, 3 groups of 30 s, rest 30, duration 200
         * gives 3x30秒, 休息30秒, 时长3分钟.
         */
        fun getInfo(actionInfo: ActionInfo): String {
            val quantity = actionInfo.quantity
            val group_count = actionInfo.group_count
            val count = actionInfo.count
            val group_duration = actionInfo.group_duration
            val rest_time = actionInfo.rest_time
            return if (1 == actionInfo.mode)
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + count + "组·休息" + rest_time + "秒·" + "时长" + actionInfo.duration / 60 + "分钟" else
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + group_duration + "秒·休息" + rest_time + "秒·" + "时长" + actionInfo.duration / 60 + "分钟"
        }

        /**
         * Same text as getInfo, but the minutes come from plan_duration while every other figure
         * is actual.
         */
        fun getInfoForOverAll(actionInfo: ActionInfo): String {
            val quantity = actionInfo.quantity
            val group_count = actionInfo.group_count
            val count = actionInfo.count
            val group_duration = actionInfo.group_duration
            val rest_time = actionInfo.rest_time
            val duration = actionInfo.plan_duration
            return if (1 == actionInfo.mode)
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + count + "组·休息" + rest_time + "秒·" + "时长" + duration / 60 + "分钟" else
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + group_duration + "秒·休息" + rest_time + "秒·" + "时长" + duration / 60 + "分钟"
        }

        /**
         * Plan counterpart of getInfo: every figure, minutes included, comes from plan_* fields,
         * and mode still picks repetitions or seconds.
         */
        fun getPlanInfo(actionInfo: ActionInfo): String {
            val quantity = actionInfo.plan_quantity
            val group_count = actionInfo.plan_group_count
            val count = actionInfo.plan_count
            val group_duration = actionInfo.plan_group_duration
            val rest_time = actionInfo.plan_rest_time
            return if (1 == actionInfo.mode) {
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + count + "组·休息" + rest_time + "秒·" + "时长" + actionInfo.plan_duration / 60 + "分钟"
            } else {
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + group_duration + "秒·休息" + rest_time + "秒·" + "时长" + actionInfo.plan_duration / 60 + "分钟"
            }
        }

        /**
         * getInfo without the total-minutes part.
         */
        fun getInfo2(actionInfo: ActionInfo): String {
            val quantity = actionInfo.quantity
            val group_count = actionInfo.group_count
            val count = actionInfo.count
            val group_duration = actionInfo.group_duration
            val rest_time = actionInfo.rest_time
            return if (1 == actionInfo.mode)
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + count + "组·休息" + rest_time + "秒" else
                CommonUtil.trimLastZero(quantity.toString() + "") + "kg·" + group_count + "x" + group_duration + "秒·休息" + rest_time + "秒"
        }

        /**
         * Estimates seconds for all groups plus rests. Mode 1 counts each group as 60 s; other
         * modes count group_duration. Example: 3 groups with 30 s rest give 3*(60+30)=270 in mode
         * 1, and 3*(30+30)=180 with 30 s groups otherwise. Zero groups give 0.
         */
        fun getTotalDuration(actionInfo: ActionInfo): Int {
            val mode = actionInfo.mode
            val group_count = actionInfo.group_count
            val rest_time = actionInfo.rest_time
            val group_duration = actionInfo.group_duration
            return if (1 == mode)
                group_count * (60 + rest_time) else group_count * (group_duration + rest_time)
        }

        /**
         * Adds up the actual duration of every entry; an empty list gives 0.
         */
        fun getActionListDuration(list: List<ActionInfo>): Int {
            var duration = 0
            for (info in list) {
                duration = duration + info.duration
            }
            return duration
        }

        /**
         * Sets actual and plan figures alike to weight 0, 3 groups, 10 reps, 30 s groups and 30 s
         * rest, leaving target_* untouched. It then stores getTotalDuration as both durations: 270
         * in mode 1, 180 otherwise.
         */
        fun addDefValue(it: ActionInfo) {
            it.quantity = 0f
            it.plan_quantity = 0f
            it.group_count = 3
            it.plan_group_count = 3
            it.count = 10
            it.plan_count = 10
            it.group_duration = 30
            it.plan_group_duration = 30
            it.rest_time = 30
            it.plan_rest_time = 30
            val duration = getTotalDuration(it)
            it.duration = duration
            it.plan_duration = duration
        }

        /**
         * Delegates to the member clone, so the copy is shallow as well.
         */
        fun clone(it: ActionInfo): ActionInfo {
            return it.clone()
        }

        /**
         * Prepares an action before class after logging its three durations. Each target_* and
         * plan_* field that is zero takes the matching actual value, while non-zero ones keep
         * their own. A field that is zero on both sides stays zero.
         */
        fun convertForToClass(it: ActionInfo) {
            ILog.e("=======上课前进行数据转换=====target_duration: " + it.target_duration + "=======plan_duration: " + it.plan_duration + "=====duration: " + it.duration + "===")
            it.target_quantity = if (0f == it.target_quantity) it.quantity else it.target_quantity
            it.plan_quantity = if (0f == it.plan_quantity) it.quantity else it.plan_quantity

            it.target_group_count = if (it.target_group_count == 0) it.group_count else it.target_group_count
            it.plan_group_count = if (it.plan_group_count == 0) it.group_count else it.plan_group_count

            it.target_count = if (it.target_count == 0) it.count else it.target_count
            it.plan_count = if (it.plan_count == 0) it.count else it.plan_count

            it.target_group_duration = if (it.target_group_duration == 0) it.group_duration else it.target_group_duration
            it.plan_group_duration = if (it.plan_group_duration == 0) it.group_duration else it.plan_group_duration

            // target_duration 和 plan_duration 都为0时清零duration，原duration作为目标和计划时长
            val duration = it.duration
            // duration is saved before this line may zero it, because the saved value is what
            // target and plan take. Example: target 0, plan 0, duration 600 gives duration 0,
            // target 600, plan 600. With plan 900 instead, duration stays 600, target becomes 600
            // and plan stays 900.
            it.duration = if (it.target_duration == 0 && it.plan_duration == 0) 0 else duration
            it.target_duration = if (it.target_duration == 0) duration else it.target_duration
            it.plan_duration = if (it.plan_duration == 0) duration else it.plan_duration

            it.target_rest_time = if (it.target_rest_time == 0) it.rest_time else it.target_rest_time
            it.plan_rest_time = if (it.plan_rest_time == 0) it.rest_time else it.plan_rest_time
        }

        /**
         * Same as convertForToClass, except that plan_duration is always replaced by the saved
         * actual duration, even when a plan value already exists.
         */
        fun convertForToClassForIncreaseAndDecrease(it: ActionInfo) {
            ILog.e("=======上课前进行数据转换=====target_duration: " + it.target_duration + "=======plan_duration: " + it.plan_duration + "=====duration: " + it.duration + "===")
            it.target_quantity = if (0f == it.target_quantity) it.quantity else it.target_quantity
            it.plan_quantity = if (0f == it.plan_quantity) it.quantity else it.plan_quantity

            it.target_group_count = if (it.target_group_count == 0) it.group_count else it.target_group_count
            it.plan_group_count = if (it.plan_group_count == 0) it.group_count else it.plan_group_count

            it.target_count = if (it.target_count == 0) it.count else it.target_count
            it.plan_count = if (it.plan_count == 0) it.count else it.plan_count

            it.target_group_duration = if (it.target_group_duration == 0) it.group_duration else it.target_group_duration
            it.plan_group_duration = if (it.plan_group_duration == 0) it.group_duration else it.plan_group_duration

            // target_duration 和 plan_duration 都为0时清零duration，原duration作为目标和计划时长
            val duration = it.duration
            // This check reads plan_duration before the next lines replace it, so it still sees
            // the old plan value.
            it.duration = if (it.target_duration == 0 && it.plan_duration == 0) 0 else duration
            it.target_duration = if (it.target_duration == 0) duration else it.target_duration
            // An existing plan is overwritten: plan 900 with duration 600 becomes 600.
            it.plan_duration = duration

            it.target_rest_time = if (it.target_rest_time == 0) it.rest_time else it.target_rest_time
            it.plan_rest_time = if (it.plan_rest_time == 0) it.rest_time else it.plan_rest_time
        }
    }
}
