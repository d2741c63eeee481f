/*
 * Mutable holder for one card-type period: ids, a type code, one Int per weekday, start/end dates
 * and times as Longs, and a list of PeriodTime entries.
 */
package com.gym.member

class CardTypePeriod {
    var ct_id: Int = 0
    var ctp_id: Int = 0
    var branch_id: Int = 0
    var club_id: Int = 0
    var type: Int = 0
    var monday: Int = 0
    var tuesday: Int = 0
    var wednesday: Int = 0
    var thursday: Int = 0
    var friday: Int = 0
    var saturday: Int = 0
    var sunday: Int = 0
    var start_date: Long = 0
    var end_date: Long = 0
    var start_time: Long = 0
    var end_time: Long = 0
    var timeList: ArrayList<PeriodTime> = ArrayList()
}
