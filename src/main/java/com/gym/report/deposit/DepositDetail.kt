/*
 * Holds one deposit record for a list grouped by month. getIgroup returns monthSeq as the group
 * key, so records that share a monthSeq form one group.
 */
package com.gym.report.deposit

import com.gym.base.IGroup

/**
 * 定金明细；按月(monthSeq)分组
 */
class DepositDetail : IGroup() {
    override fun getIgroup(): Int {
        return monthSeq
    }

    var ctime: Long = 0
    /**经手员工*/
    var emp_id = 0
    /**卡类型ID，为0时表示课程定金*/
    var ct_id = 0
    /**课程ID*/
    var pl_id = 0
    /**支付方式*/
    var payment = 0
    /**支付金额*/
    var pay_amount = 0F
    /**1：未结清，2：已结清*/
    var status = 0
    /**会员名*/
    var name: String? = null

    var date: String? = null
    var dateYm: String? = null
    var firtstRecordOfDay = false
    /**每月记录序号*/
    var monthSeq = 0
}
