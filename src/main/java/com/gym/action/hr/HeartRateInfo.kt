/*
 * Holds one heart-rate sample with its timing, intensity and owning ids.
 */
package com.gym.action.hr

class HeartRateInfo {
    var ctime=0
    var hr=0
    var intensity=0
    var member_id=0
    var mplp_hr_id=0
    var mplp_id=0
    var sport_time=0
}
