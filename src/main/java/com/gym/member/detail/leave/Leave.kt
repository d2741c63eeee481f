/*
 * Open so that other leave types can reuse the same start, end and status fields.
 */
package com.gym.member.detail.leave

/**
 * 会员请假记录（fastjson 解析），时间单位为秒
 */
open class Leave {
    var start_time: Long = 0
    var end_time: Long = 0
    var status: Int = 0 //2、3：已销假/已取消，不再显示
}
