/*
 * Server response wrapper holding the follow record list, which starts empty.
 */
package com.gym.member.detail.followRecord

import com.gym.util.HttpResponse

/**
 * 跟进记录
 */
class FollowRecordJsonResult : HttpResponse() {
    var followList = ArrayList<FollowRecord>()
}
