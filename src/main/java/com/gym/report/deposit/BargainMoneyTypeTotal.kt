/*
 * Holds one total entry: a count, a paid amount and a type code.
 */
package com.gym.report.deposit

class BargainMoneyTypeTotal {
    /**
     * 新增数量
     */
    var count = 0
    var pay_amount = 0F
    var type = 0
}
