/*
 * Plain mutable record of one timeline entry; every field stays zero or null until assigned.
 */
package com.gym.xiaoKe.siJiao

/**
 * 私教课时间轴的一条记录
 */
class PLTimeLine {
    var member_id = 0 // 会员id
    /**
     * 1 预约 2 完成 3 进行中 4 取消 5 缺勤 6 确认上课（消课） 7 取消确认上课 8 签到
     */
    var status = 0
    var confirmor = 0 // 确认人id
    var description: String? = null
    var remark: String? = null
    var ctime: Long = 0 // 时间
}
