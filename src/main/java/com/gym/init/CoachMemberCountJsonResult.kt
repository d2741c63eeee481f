/*
 * Response model holding per-coach counts, starting as an empty list.
 */
package com.gym.init

import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCount
import com.gym.util.HttpResponse

class CoachMemberCountJsonResult:HttpResponse(){
    var coachList = arrayListOf<CoachCount>()
}
