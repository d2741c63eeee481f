/*
 * Carries a member heart-rate message; content holds the value that listeners read.
 */
package com.gym.action.hr

class MemberHr {
    var content=0
    var extdata=0
    var memberId=0
    var stime=0L
    var sys_type:String?=null
    var tid=0
}
