package com.gym.action.history

/**
 * One training session record; times are Long and the other numeric fields default to 0 when
 * absent.
 */
class TrainRecord {

    var mpl_id: Int = 0
    var kcal: Int = 0//卡路里消耗
    var name: String? = null
    var start_time: Long = 0//课程开始训练时间
    var duration: Int = 0//训练持续时间
    var pl_id: Int = 0//计划表id
    var max_hr: Int = 0//最大心率
    var status: Int = 0//课程训练状态
    var min_hr: Int = 0
    var club_id: Int = 0
    var intensity: Int = 0//平均强度
    var mpl_plan_id: Int = 0//课程表id
    var star: Int = 0
    var pl_Name: String? = null
    var plan_id: Int = 0//计划id
    var avg_hr: Int = 0
    var cuid: Int = 0
    var branch_id: Int = 0
    var action_count: Int = 0//动作总数
    var ctime: Long = 0//课程创建时间
    var end_time: Long = 0//课程结束训练时间
    var member_id: Int = 0//会员id
}
