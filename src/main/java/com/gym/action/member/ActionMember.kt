/*
 * Mutable data holder whose fields keep 0 or null when no value is set.
 */
package com.gym.action.member

/**
 * 计划会员(我的学员页面)
 */
class ActionMember {
    var member_id: Int = 0
    var name: String? = null
    var image: String? = null
    var last_time: Long = 0
    var count: Int = 0
}
