/*
 * Holds one attendance row for a list adapter. The IGroup group index comes from the constructor,
 * and the activity sets dataType to 1 for its placeholder row.
 */
package com.gym.member.detail.attendance

import com.gym.base.IGroup

class AttendanceRecord : IGroup {
    constructor(){
        group = 0
    }
    /**
     * The class-body default of group is applied first, then this body overwrites it with g.
     */
    constructor(g:Int){
        group = g
    }
    override fun getIgroup(): Int {
        return group
    }
    var branch_id: Int = 0
    var club_id: Int = 0
    var attendance_id: Int = 0
    var ctime: Long = 0
    var member_id: Int = 0
    var period: String? = null
    var type: Int = 0
    var cLMonthCount: Int = 0
    var gLMonthCount: Int = 0
    var pLMonthCount: Int = 0
    var signMonthCount: Int = 0

    var title: String? = null
    var firstRecordOfDailyOfType: Boolean = false
    var firstRecordOfMonth: Boolean = false
    var lastRecordOfMonth: Boolean = false
    var isFirstTypeRecordOfMonth: Boolean = true


    //itemType
    var dataType = 0
    var group = 0
}
