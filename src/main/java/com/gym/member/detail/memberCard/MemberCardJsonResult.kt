/*
 * Response type that carries a list of member cards, which starts empty rather than null.
 */
package com.gym.member.detail.memberCard

import com.gym.member.GymMemberCard
import com.gym.util.HttpResponse

class MemberCardJsonResult: HttpResponse() {
    var cardList: ArrayList<GymMemberCard> = ArrayList()
}
