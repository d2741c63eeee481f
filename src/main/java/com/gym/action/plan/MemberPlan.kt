package com.gym.action.plan

/**
 * 学员课程数据
 */
class MemberPlan {

    /**
     * 成员id
     */
    var member_id = 0

    /**
     * 参训id
     */
    var plan_member_id = 0

    /**
     * 课程id
     */
    var plan_id = 0

    /**
     * 完成状态
     */
    var finishState = 0

    /**
     * 课程数据id
     */
    var mpl_id = 0

    /**
     * 课程数据---> mpl_plan_id
     */
    var mpl_plan_id = 0

    /**
     * Like the other ints in this bean, this stays 0 until a value is assigned.
     */
    var club_id = 0

    var branch_id = 0

    /**
     * 教练id
     */
    var coach_id = 0

    /**
     * 课程id
     */
    var pl_id = 0

    /**
     * plan名称
     */
    var plan_name: String? = null

    /**
     * 课程名称
     */
    var pl_name: String? = null

    /**
     * 课程星级
     */
    var star = 0

    /**
     * 课程置顶
     */
    var top = 0

    /**
     * 课程置顶时间
     */
    var top_time = 0

    /**
     * 课程开始时间
     */
    var start_time: Long = 0

    /**
     * 课程结束时间
     */
    var end_time: Long = 0

    /**
     * 课程创建者id
     */
    var cuid = 0

    /**
     * 课程创建时间
     */
    var ctime: Long = 0

    /**
     * 课程更新时间
     */
    var uptime: Long = 0

    /**
     * 审核（锁定）管理员id
     */
    var approval_uid = 0

    /**
     * 审核（锁定）状态
     */
    var approval_status = 0

    /**
     * 审核（锁定）时间
     */
    var approval_time: Long = 0

    /**
     * 参与状态
     */
    var status = 0

    /**
     * 课程类型
     */
    var type = 0

    /**
     * 课程时长
     */
    var duration = 0

    /**
     * 课程总的 action 次数
     */
    var action_count = 0

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 会员名称
     */
    var member_name: String? = null

    /**
     * 会员头像
     */
    var member_image: String? = null

    /**
     * 卡路里消耗量
     */
     var kcal = 0.0f

    /**
     * 平均心率
     */
    var avg_hr = 0

    /**
     * 最大心率
     */
    var max_hr = 0

    /**
     * 最小心率
     */
    var min_hr = 0

    /**
     * 运动强度
     */
    var intensity = 0

    /**
     * 列表选中
     */
    var selected: Boolean = false
}
