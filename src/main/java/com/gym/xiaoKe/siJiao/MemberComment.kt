/*
 * Mutable data holder; numbers start at zero and text fields start at null.
 */
package com.gym.xiaoKe.siJiao

/**
 * 会员对私教课的评价；member_id 为 0 表示没有评价
 */
class MemberComment {
    var member_id = 0 // 会员id
    var star = 0 // 星级
    var self_feeling = 0 // 自我感觉评分
    var description: String? = null // 评价内容
    var remark: String? = null // 标签，逗号分隔
}
