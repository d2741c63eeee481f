/*
 * Response body that carries a list of CoachCount entries, which is empty by default.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import com.gym.util.HttpResponse

class CoachCountJsonResult : HttpResponse() {

    var coachList = ArrayList<CoachCount>()

}
