/*
 * Mutable data holder whose fields keep 0 or null when no value is set.
 */
package com.gym.action.review

/**
 * 计划审核记录(拒绝原因)
 */
class RefuseReason {
    var cuid: Int = 0
    var remark: String? = null
    var ctime: Long = 0
}
