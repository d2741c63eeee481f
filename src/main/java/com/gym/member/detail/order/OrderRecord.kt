/*
 * Plain record for one reservation, which the sticky list groups by the value returned from
 * getIgroup.
 */
package com.gym.member.detail.order

import com.gym.base.IGroup

class OrderRecord : IGroup {
    /**
     * Lesson kind code, the same as in LessonTypeIconView: 1 private, 2 group, 3 camp; it decides
     * which id fields are meaningful.
     */
    var type: Int = 0

    var pl_id: Int = 0//课程id
    var tc_id: Int = 0//训练营课程id
    var gl_id: Int = 0//团课课程id

    var tcs_id: Int = 0//训练营，场次id

    var status: Int = 0//(0:等待上课，1:已结束，2:取消预约，6:直接卖课)

    var member_id: Int = 0//预约会员id
    var coach_id: Int = 0//教练id
    var subs_coach_id: Int = 0//替补教练id

    var club_id: Int = 0
    var area_id: Int = 0//场地id
    var branch_id: Int = 0

    var start_time: Long = 0L
    var end_time: Long = 0L

    var gls_id: Int = 0//团课排课id

    var tcsd_id: Int = 0//训练营场次每天id

    var mpl_id: Int = 0//预约id

    /**
     * OrderRecordActivity overwrites this with the day of year of start_time before display.
     */
    var group: Int = 0

    constructor()

    constructor(group: Int) {
        this.group = group
    }

    override fun getIgroup(): Int {
        return group
    }
}
