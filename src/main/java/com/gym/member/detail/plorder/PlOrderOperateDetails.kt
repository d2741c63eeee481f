/*
 * Records one operation on a private-lesson order: its kind and transfer direction codes, the
 * operator, ctime and a note.
 */
package com.gym.member.detail.plorder

/**
 * 私教订单操作记录
 */
class PlOrderOperateDetails {
    var type: Int = 0 //操作类型：1 转教练，2 转会员，5 退款
    var transfer: Int = 0 //1 转出教练 2 转入教练 3 转出会员 4 转入会员，0 不显示
    var cuid: Int = 0 //操作人，0 为无
    var ctime: Long = 0
    var description: String? = null //备注
}
