/*
 * Plain holder for a coupon entry; SignListAdapter maps its cpm_id to name.
 */
package com.gym.xiaoKe.tuanke

class Coupons {
    var cpm_id: Int = 0
    var cp_id: Int = 0
    var name: String? = null
    var member_id: Int = 0
}
