/*
 * Data holder for two float amounts, bargain and pay, both defaulting to zero.
 */
package com.gym.member.detail.plorder

class PlOrderDetailBargain {
    var bargainMoney: Float = 0F
    var pay_amount: Float = 0F
}
