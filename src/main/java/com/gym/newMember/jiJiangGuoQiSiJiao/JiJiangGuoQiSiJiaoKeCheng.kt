package com.gym.newMember.jiJiangGuoQiSiJiao

/**
 * Open so other types can extend it; every field has a default, so a missing value reads as 0 or
 * "".
 */
open class JiJiangGuoQiSiJiaoKeCheng {

    // 会员id
    var member_id = 0

    /**
     * 当前门店id
     */
    var club_id = 0

    /**
     * 门店id
     */
    var branch_id = 0

    /**
     * 课程总数
     */
    var pl_total = 0

    /**
     * 已经上过的课程
     */
    var pl_use_count = 0

    /**
     * 剩余课程
     */
    var pl_free_count = 0

    /**
     * 订单id
     */
    var pl_order_id = 0

    /**
     * 产品id
     */
    var pl_id = 0

    // 教练id
    var coach_id = 0

    // 性别
    var sex = 0

    // 状态
    var status = 0

    // 结束时间
    var end_time: Long = 0L

    // 会员名字
    var name = ""

    /**
     * Empty means no image value was set.
     */
    var image = ""
}
