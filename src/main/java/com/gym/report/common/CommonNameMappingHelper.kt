/*
 * Maps integer order-type and payment codes to Chinese display labels through two stateless
 * companion functions.
 */
package com.gym.report.common

class CommonNameMappingHelper{
    companion object {
        /**
         * Codes 1 to 15 have labels; any other code, including 0, yields an empty string.
         */
        fun getOrderTypeName(orderType:Int):String{
            return when (orderType) {
                1 -> "新购卡"
                2 -> "充值"
                3 -> "消费"
                4 -> "退款"
                5 -> "其他"
                6 -> "卡消费退款"
                7 -> "储值卡购卡"
                8 -> "定金支付尾款新购卡"
                9 -> "微信支付线上新购卡"
                10 -> "线上充值"
                11 -> "签到扣费"
                12 -> "转卡费用"
                13 -> "升级会员卡"
                14 -> "请假费用"
                15 -> "补假"
                else -> ""
            }
        }
        /**
         * Codes 0 to 6 have labels; every other value falls back to the catch-all label instead of
         * an empty string.
         */
        fun getPaymentName(payment:Int):String{
            return when (payment) {
                0 -> "现金"
                1 -> "刷卡"
                2 -> "转账"
                3 -> "微信"
                4 -> "支付宝"
                5 -> "会员卡"
                6-> "组合"
                else -> "其他"
            }
        }
    }
}
