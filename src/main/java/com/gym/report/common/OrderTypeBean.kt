/*
 * Holds one order-type row for a report: a name, a count, a paid amount, a show flag, a group id,
 * a type code and its own list of child rows.
 */
package com.gym.report.common

import java.util.ArrayList

class OrderTypeBean {
    /**
     * 新增数量
     */
    var count = 0

    /**
     * 实收
     */
    var pay_amount = 0F
    var name = ""
    var show = true
    var list = ArrayList<OrderTypeBean>()
    var groupId = 0

    /**
     * 1：会员卡  2：私教课
     */
    var type = 0

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, groupId: Int, show: Boolean, type: Int) {
        this.name = name
        this.groupId = groupId
        this.show = show
        this.type = type
    }

    constructor() : super() {}
}
