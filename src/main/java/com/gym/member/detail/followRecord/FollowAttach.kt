/*
 * Holds the address of one follow-up attachment; url stays null until set.
 */
package com.gym.member.detail.followRecord

/**
 * 跟进记录的附件（图片）
 */
class FollowAttach {
    var url: String? = null
}
