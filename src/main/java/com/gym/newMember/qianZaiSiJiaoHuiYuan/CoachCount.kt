/*
 * Holds a coach id paired with a count, both defaulting to zero.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

class CoachCount {

    var coach_id = 0

    var count = 0

}
