/*
 * Mutable pair of Long start and end times, both zero by default.
 */
package com.gym.member

class PeriodTime {
    var start_time: Long = 0
    var end_time: Long = 0
}
