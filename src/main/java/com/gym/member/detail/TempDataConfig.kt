/*
 * Process-wide mutable holders for a member name, a TempUser and a GymMember.
 */
package com.gym.member.detail

import com.gym.member.GymMember

object TempDataConfig {
    var memberName: String? = null
    var tempUser = TempUser()
    var distributeMember = GymMember()
}
