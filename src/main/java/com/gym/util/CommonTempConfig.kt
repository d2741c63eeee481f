/*
 * Holds one global, nullable GymMember selection listener that any caller can set or read.
 */
package com.gym.util

import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.member.GymMember

object CommonTempConfig {
    var onChooseReservationMemberListener: OnCommonSelectListener<GymMember>? = null
}
