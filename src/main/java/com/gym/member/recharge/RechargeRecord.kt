/*
 * One card purchase or top-up record: type and payment codes, the operator, amounts, and figures
 * for amount, times and days, each paired with a give_ counterpart. It is Serializable, so a
 * record can be put whole into an Intent or Bundle.
 */
package com.gym.member.recharge

import java.io.Serializable

/**
 * 会员卡购卡/充值记录（fastjson 解析）
 */
class RechargeRecord : Serializable {
    var type: Int = 0 //1,7,8,9 购卡 2,10 充值 4 退款 12 转卡 13 升级卡 15,16 请假补回
    var status: Int = 0
    var cuid: Int = 0 //操作人，0 为微信公众号自助购买
    var sell_id: Int = 0
    var ctime: Long = 0
    var payment: Int = 0 //付款类型 0 = 现金支付，1=刷卡支付，2=转账支付，3=微信支付，4=支付宝支付，5=会员卡支付，6=组合支付，7=收钱吧支付
    var card_type: Int = 0 //卡类型 0: 储值卡，1：次卡，2期限卡
    var pay_amount: Float = 0f //实收金额
    var amount: Float = 0f //总充值金额
    var card_pay_amount: Float = 0f //会员卡支付的金额
    var give_amount: Float = 0f
    var times: Int = 0
    var give_times: Int = 0
    var days: Int = 0
    var give_days: Int = 0
    var description: String? = null
    var remark: String? = null
}
