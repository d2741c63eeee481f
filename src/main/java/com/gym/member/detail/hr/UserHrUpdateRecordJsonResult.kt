/*
 * Response body carrying the heart-rate update records in physiqueItems.
 */
package com.gym.member.detail.hr

import com.gym.util.HttpResponse

// 心率 修改记录列表
class UserHrUpdateRecordJsonResult : HttpResponse() {
    var physiqueItems = java.util.ArrayList<UserHrUpdateRecord>()
}
