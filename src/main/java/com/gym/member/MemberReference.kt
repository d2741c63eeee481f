/*
 * Plain mutable holder pairing a nullable name with an integer recommend_member_id that defaults
 * to zero.
 */
package com.gym.member

class MemberReference {
    var name: String? = null
    var recommend_member_id = 0
}
