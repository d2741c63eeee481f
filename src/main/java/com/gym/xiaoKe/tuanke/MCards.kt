/*
 * Plain holder for a card entry; SignListAdapter maps its card_id to name.
 */
package com.gym.xiaoKe.tuanke

class MCards {
    var card_id: Int = 0
    var member_id: Int = 0
    var name: String? = null
    var ct_id: Int = 0
}
